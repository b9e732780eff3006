package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.ad.banner.BannerAd

/**
 * Coordinates the SDK banner facade with the controller for one banner.
 */
internal class BannerManager(
    private val facade: MaticooBannerLoader,
    private val controller: BannerController
) {
    fun createBannerLayout(activity: Activity, placementId: String): MaticooBannerLoader.MaticooBannerAd {
        return facade.load(activity, placementId)
    }

    /**
     * The banner is always handed to the facade, but listeners are removed only when placementId
     * and listener are both non-null.
     */
    fun attachBanner(placementId: String?, bannerAd: BannerAd, listener: MaticooBannerAdListener?) {
        facade.setBannerAd(bannerAd)
        if (placementId != null && listener != null) {
            controller.prepareBannerAd(placementId, listener)
            controller.clearEventListener()
        }
    }

    fun loadBanner(
        placementId: String,
        listener: MaticooBannerAdListener,
        bannerLayout: MaticooBannerLoader.MaticooBannerAd,
    ) {
        // The listeners are registered before showBanner so that early callbacks are not lost.
        bannerLayout.setListener(controller)
        controller.loadBannerAd(placementId, listener)
        controller.setEventListener(listener)
        bannerLayout.showBanner(placementId)
    }
}
