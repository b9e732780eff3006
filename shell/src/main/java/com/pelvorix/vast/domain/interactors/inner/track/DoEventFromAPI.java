/*
 * Logs the tag, not the event, then passes context, event, time and tag unchanged to
 * VastManager.doEventFromAPI.
 */
package com.pelvorix.vast.domain.interactors.inner.track;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

public class DoEventFromAPI {

    public static void invoke(Context context, String event, Long time, String tag) {
        // Below API 26 MethodHandles is absent, so logging is skipped; forwarding still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName(), tag);
        }
       VastManager.doEventFromAPI(context, event, time, tag);
    }
}
