/*
 * Logs this class's simple name, without the URL, and passes the context and URL unchanged to
 * VastManager.doURLEvent.
 */
package com.pelvorix.vast.domain.interactors.inner.track;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

public class DoURLEvent {

    public static void invoke(Context context, String url) {
        // Skipped below API 26, where MethodHandles is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());
        }
        VastManager.doURLEvent(context, url);
    }
}
