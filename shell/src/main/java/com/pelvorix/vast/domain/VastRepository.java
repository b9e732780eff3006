/*
 * Declares the ad operations the domain layer calls: loading the ad list, preloading, starting
 * pre-roll and mid-roll ads, and sending tracking events.
 */
package com.pelvorix.vast.domain;

import android.content.Context;

public interface VastRepository {

    void getAdList(Context context);

    void preload(Context context);

    void runPreRollAd(Context context);

    void runMiddleRollAd(Context context);

    void doEventFromAPI(Context context, String apiURL, Long percent, String tag);

    void doEvent(Context context, String event, Long percent);

    void doURLEvent(Context context, String baseURL);

}
