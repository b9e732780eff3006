/*
 * Passes each ad request straight through to the VastRepository given at construction, so callers
 * depend only on the interface and any implementation can be supplied in its place.
 */
package com.pelvorix.vast.domain;

import android.content.Context;

public class VastUseCase {

    private final VastRepository vastRepository;

    /**
     * The repository is held for the object's lifetime, and no method checks it for null, so a
     * null argument fails on the first call.
     */
    public VastUseCase(final VastRepository vastRepository) {

        this.vastRepository = vastRepository;
    }

    public void getAdList(Context context) {

        vastRepository.getAdList(context);

    }

    public void preload(Context context) {

        vastRepository.preload(context);

    }

    public void runPreRollAd(final Context context) {

        vastRepository.runPreRollAd(context);

    }

    public void runMiddleRollAd(final Context context) {

            vastRepository.runMiddleRollAd(context);

    }

    public void doEventFromAPI(Context context, String apiURL, Long percent, String tag) {

        vastRepository.doEventFromAPI(context, apiURL, percent, tag);

    }

    public void doEvent(Context context, String event, Long percent) {

        vastRepository.doEvent(context, event, percent);

    }

    public void doURLEvent(final Context context, String baseURL) {

        vastRepository.doURLEvent(context, baseURL);

    }

}
