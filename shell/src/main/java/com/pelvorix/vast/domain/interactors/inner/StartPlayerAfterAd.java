/*
 * Only logs its class name, on Android O and later; it starts nothing itself.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;

import com.pelvorix.AppLogger;

import java.lang.invoke.MethodHandles;

/* Interactor */
public class StartPlayerAfterAd {

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

    }

}
