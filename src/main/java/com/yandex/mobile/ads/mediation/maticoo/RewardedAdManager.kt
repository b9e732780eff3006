package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity

/**
 * Binds the SDK facade to one router; the factory gives each manager its own router and
 * registries.
 */
internal class RewardedAdManager(
    private val facade: MaticooSdkFacade,
    private val rewardedController: MaticooLoadEventRouter
) {

    // Used when showing: registers the show callbacks before presenting the ad.
    fun show(placementId: String, listener: RewardedInstanceListener) {
        rewardedController.addListener(placementId, listener as MaticooAdEventListener)
        facade.showAd(placementId)
    }

    // Used on invalidation: drops both listeners for the placement.
    fun invalidate(placementId: String?, listener: RewardedInstanceListener?) {
        // Invalidation can run before load set these, so either being null makes this a no-op.
        if (placementId != null && listener != null) {
            rewardedController.removeListener(placementId, listener as MaticooErrorListener)
            rewardedController.removeListener(placementId, listener as MaticooAdEventListener)
        }
    }

    fun isAvailable(placementId: String?): Boolean {
        // A null or empty placement counts as unavailable and never reaches the facade.
        return !placementId.isNullOrEmpty() && facade.isReady(placementId)
    }

    // Used when loading: routes SDK callbacks to the listener, then requests the ad.
    fun load(
        activity: Activity,
        placementId: String,
        biddingId: String?,
        listener: RewardedInstanceListener,
    ) {
        // The router must be set on the facade before the load listener is added and loadAd
        // runs, or early callbacks could have no route.
        facade.setListener(placementId, rewardedController)
        rewardedController.addListener(placementId, listener)
        facade.loadAd(activity, placementId, biddingId)
    }
}
