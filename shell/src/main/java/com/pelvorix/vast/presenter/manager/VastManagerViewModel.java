/*
 * Forwards every call unchanged to one VastUseCase, built in the constructor over a new
 * VastRepositoryImpl; it keeps no other state and adds no checks.
 */
package com.pelvorix.vast.presenter.manager;

import android.content.Context;

import com.pelvorix.vast.data.VastRepositoryImpl;
import com.pelvorix.vast.domain.VastUseCase;

public class VastManagerViewModel {

    /**
     * Public, so code holding this view model can call the use case directly, past these wrappers.
     */
    public VastUseCase vastUseCase;

    VastManagerViewModel() {
        vastUseCase = new VastUseCase(new VastRepositoryImpl());
    }

    public void getAdList(Context context) {
        vastUseCase.getAdList(context);
    }

    public void preload(Context context) {
        vastUseCase.preload(context);
    }

    public void runPreRollAd(Context context) {
        vastUseCase.runPreRollAd(context);
    }

    public void runMiddleRollAd(Context context) {
        vastUseCase.runMiddleRollAd(context);
    }

    public void doEventFromAPI(Context context, String urls, Long ts, String step) {
        vastUseCase.doEventFromAPI(context, urls, ts, step);
    }

    public void doEvent(Context context, String fnc, Long ts) {
        vastUseCase.doEvent(context, fnc, ts);
    }

    public void doURLEvent(Context context, String url) {
        vastUseCase.doURLEvent(context, url);
    }

}
