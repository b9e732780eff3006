package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity

/**
 * Binds the SDK facade to one router; listeners are keyed by placement id.
 */
internal class InterstitialAdManager(
    private val facade: MaticooRewardedAd,
    private val interstitialController: MaticooEventRouter,
    ) {

    // Used when showing: registers the show callbacks before presenting the ad.
    fun show(placementId: String, listener: InterstitialInstanceListener) {
        interstitialController.addListener(placementId, listener as MaticooAdStateListener)
        facade.showAd(placementId)
    }

    // Used on invalidation: drops both listeners for the placement.
    fun invalidate(placementId: String?, listener: InterstitialInstanceListener?) {
        // Invalidation may happen before a load ever set these, so nulls make it do nothing.
        if (placementId != null && listener != null) {
            interstitialController.removeListener(placementId, listener as MaticooErrorListener)
            interstitialController.removeListener(placementId, listener as MaticooAdStateListener)
        }
    }

    fun isAvailable(placementId: String?): Boolean {
        // A null or empty placement is never passed to the facade and reads as unavailable.
        return !placementId.isNullOrEmpty() && facade.isReady(placementId)
    }

    // Used when loading: routes SDK callbacks to the listener, then requests the ad.
    fun load(
        activity: Activity,
        placementId: String,
        biddingId: String?,
        listener: InterstitialInstanceListener,
    ) {
        // The router is attached to the facade first so callbacks raised during the load call
        // already have somewhere to go.
        facade.setListener(placementId, interstitialController)

        interstitialController.addListener(placementId, listener)

        facade.loadAd(activity, placementId, biddingId)
    }
}
