/*
 * Logs the call and hands the context to VastRepositoryImpl.runCountDown, which does all the work;
 * this class holds no state of its own.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.data.VastRepositoryImpl;

import java.lang.invoke.MethodHandles;

public class StartTracksInteract {

    public static void invoke(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        VastRepositoryImpl.runCountDown(context);

    }

}
