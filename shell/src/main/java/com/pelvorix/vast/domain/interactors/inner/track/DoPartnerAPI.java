/*
 * Logs only this class's simple name, then hands the partner and external key with the context to
 * VastManager.doPartnerAPI unchanged.
 */
package com.pelvorix.vast.domain.interactors.inner.track;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.manager.VastManager;

import java.lang.invoke.MethodHandles;

public class DoPartnerAPI {

    public static void invoke(Context mContext, String partner, String externalKey) {
        // API 26 guard for MethodHandles; forwarding runs regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());
        }
        VastManager.doPartnerAPI(mContext, partner, externalKey);
    }

}
