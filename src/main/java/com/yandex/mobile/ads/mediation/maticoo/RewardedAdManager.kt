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
    fun destroyRewarded(placementId: String, listener: RewardedInstanceListener) {
        rewardedController.addListener(placementId, listener as MaticooAdEventListener)
        facade.loadAd(placementId)
    }

    // Used on invalidation: drops both listeners for the placement.
    fun load(placementId: String?, listener: RewardedInstanceListener?) {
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
    fun show(
        activity: Activity,
        placementId: String,
        biddingId: String?,
        listener: RewardedInstanceListener,
    ) {
        // The router must be registered with the facade before the load listener is added and show
        // runs, or early callbacks could have no route.
        facade.setListener(placementId, rewardedController)
        rewardedController.addListener(placementId, listener)
        facade.show(activity, placementId, biddingId)
    }
}
