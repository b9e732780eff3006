/*
 * Logs its class name on API 26 and later, then passes the context and runnable unchanged to
 * VastManager.runPreRollAd.
 */
package com.pelvorix.vast.domain.interactors.outer;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

public class ShowPreRoll {
    /**
     * Shared mutable statics that start as true; invoke neither reads nor writes them.
     */
    public static Boolean vastIsEmpty = true;
    public static Boolean yandexAdIsEmpty = true;

    public static void invoke(Context context, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());
        }
        VastManager.runPreRollAd(context,runnable);
    }
}
