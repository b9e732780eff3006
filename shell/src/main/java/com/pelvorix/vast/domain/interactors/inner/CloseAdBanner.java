/*
 * Asks the banner screen to close by sending code 2 to its static handler; does nothing if no
 * banner handler is registered.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.presenter.banner.BannerActivity;

import java.lang.invoke.MethodHandles;

public class CloseAdBanner {

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        if (BannerActivity.iMsg != null) BannerActivity.iMsg.handleMessage(2);

    }

}
