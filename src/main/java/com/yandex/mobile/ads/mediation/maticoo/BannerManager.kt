/*
 * Creates, loads and destroys banners through the MaticooBannerLoader, with the BannerController
 * in between so one MaticooBannerAdListener receives both the load result and later events.
 * loadBanner registers the listeners before loading, and destroyBanner unregisters them after
 * destroying the ad.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.ad.banner.BannerAd

internal class BannerManager(
    private val facade: MaticooBannerLoader,
    private val controller: BannerController
) {
    fun createBannerLayout(activity: Activity, placementId: String): MaticooBannerLoader.MaticooBannerAd {
        return facade.load(activity, placementId)
    }

    fun destroyBanner(placementId: String?, bannerAd: BannerAd, listener: MaticooBannerAdListener?) {
        facade.destroyBanner(bannerAd)
        // Without both the placement id and the listener, only the ad is destroyed and the
        // registered listeners stay in place.
        if (placementId != null && listener != null) {
            controller.removeLoadListener(placementId, listener)
            controller.clearEventListener()
        }
    }

    fun loadBanner(
        placementId: String,
        listener: MaticooBannerAdListener,
        bannerLayout: MaticooBannerLoader.MaticooBannerAd,
    ) {
        // The listeners are registered before loadBanner so that early callbacks are not lost.
        bannerLayout.setListener(controller)
        controller.addLoadListener(placementId, listener)
        controller.setEventListener(listener)
        bannerLayout.loadBanner(placementId)
    }
}
