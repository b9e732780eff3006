/*
 * Logs the event name, then hands context, event and time unchanged to VastManager.doEvent.
 */
package com.pelvorix.vast.domain.interactors.inner.track;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

public class DoEvent {

    public static void invoke(Context context, String event, Long time) {
        // MethodHandles needs API 26 on Android, so older devices skip only the log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName(), event);
        }
        VastManager.doEvent(context, event, time);
    }

}
