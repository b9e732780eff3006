/*
 * Takes no data back itself: logs its class name on API 26 and later, then calls
 * VastManager.getAdList with the context and returns.
 */
package com.pelvorix.vast.domain.interactors.outer;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

/**
 * Окидываем VastManager сообщением о желании получить список рекламных компаний
 */
public class GetListOfPartnersAd {

    public static void invoke(Context context) {
        // MethodHandles needs API 26, so only the log is version-gated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());
        }
        VastManager.getAdList(context);
    }

}
