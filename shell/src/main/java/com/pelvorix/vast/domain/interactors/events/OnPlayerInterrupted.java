/*
 * Winds down an interrupted ad by clearing the active-ad flag first and then closing the banner;
 * unlike the error and end handlers, it sends no tracking events.
 */
package com.pelvorix.vast.domain.interactors.events;

import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.domain.interactors.inner.CloseAdBanner;
import com.pelvorix.vast.domain.interactors.inner.EndVastInteract;
import com.pelvorix.vast.domain.interactors.inner.StartPlayerAfterAd;

import java.lang.invoke.MethodHandles;

/* Interactor */
public class OnPlayerInterrupted {

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        EndVastInteract.invoke();

        CloseAdBanner.invoke();

        StartPlayerAfterAd.invoke();

    }

}
