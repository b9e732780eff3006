/*
 * Static entry point for the ad flow, routing calls to one VastManagerViewModel held by an eagerly
 * created singleton. runPreRollAd is the exception and works on VastConfig directly. doPartnerAPI
 * builds a URL and passes it to doURLEvent.
 */
package com.pelvorix.vast.presenter.manager;

import android.content.Context;

import com.pelvorix.StaticVariables;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.domain.interactors.filters.FilterForMiddleRoll;
import com.pelvorix.vast.domain.interactors.filters.FilterForPreRoll;
import com.pelvorix.vast.domain.interactors.outer.ShowPreRoll;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class VastManager {

    VastManagerViewModel viewModel;

    static VastManager instance = new VastManager();

    VastManager() {
        super();

        viewModel = new VastManagerViewModel();

    }

    public static void getAdList(Context context) {
        instance.viewModel.getAdList(context);
    }

    public static void preload(Context context) {
        instance.viewModel.preload(context);
    }

    public static void runPreRollAd(Context context, Runnable actionClose) {
        VastConfig.adPlayerProgress = 0L;
        // The callback runs only when FilterForPreRoll passes; progress is zeroed first either
        // way.
        if (FilterForPreRoll.invoke(context))
            StaticVariables.callbackYandexAd.invoke();
        // && binds tighter than ||. With no adDataOb, tempDT is reset to now when the ad is
        // inactive and over 10 minutes have passed since tempDT, or whenever
        // ShowPreRoll.yandexAdIsEmpty is true. For example, inactive with 11 minutes elapsed
        // resets it, but 9 minutes does not.
        if (VastConfig.adDataOb == null)
            if (!VastConfig.adIsActive && Calendar.getInstance().getTimeInMillis() - VastConfig.tempDT > TimeUnit.MINUTES.toMillis(10) || ShowPreRoll.yandexAdIsEmpty)
                VastConfig.tempDT = Calendar.getInstance().getTimeInMillis();
    }

    public static void runMiddleRollAd(Context context, Boolean showAfter30sec, Boolean yandexAdIsEmpty, Runnable actionClose) {
        if (FilterForMiddleRoll.invoke(showAfter30sec, yandexAdIsEmpty)) {
            // actionClose runs before the middle roll starts, and only when the filter passes.
            actionClose.run();
            instance.viewModel.runMiddleRollAd(context);
        }
    }

    public static void doEventFromAPI(Context context, String urls, Long ts, String step) {
        instance.viewModel.doEventFromAPI(context, urls, ts, step);
    }

    public static void doPartnerAPI(Context context, String partner, String placement){
        // urlPartnerApi is used as-is, so partner p1 and placement top give urlPartnerApi followed
        // by p1/top/spacer.png.
        String urlEvent = VastConfig.urlPartnerApi + partner + "/" + placement + "/spacer.png";
        doURLEvent(context, urlEvent);
    }

    public static void doEvent(Context context, String fnc, Long ts) {
        instance.viewModel.doEvent(context, fnc, ts);
    }

    public static void doURLEvent(Context context, String url) {
        instance.viewModel.doURLEvent(context, url);
    }


}
