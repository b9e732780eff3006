/*
 * Bridges interstitial ads from the Maticoo SDK's static InterstitialAd API to an
 * InterstitialAdController, with every call keyed by the instance ID. The nested adapter turns SDK
 * listener callbacks into controller calls, and the provider methods pass straight through to
 * InterstitialAd.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.maticoo.sdk.ad.utils.error.Error

internal class MaticooInterstitialAdProvider : MaticooAdFacade {

   class InterstitialAdListenerAdapter(private val listener: InterstitialAdController) :
        InterstitialAdListener() {
        override fun onAdClicked(placementId: String) {
            listener.onAdClicked(placementId)
        }

        override fun onAdClosed(placementId: String) {
            listener.onAdClosed(placementId)
        }

        override fun onAdDisplayFailed(placementId: String, error: Error) {
            // A display failure reaches the controller as a close for the same placement, and the
            // SDK error is not passed on.
            listener.onAdClosed(placementId)
        }

        override fun onAdDisplayed(placementId: String) {
            listener.onAdShown(placementId)
        }

        override fun onAdLoadFailed(placementId: String, error: Error) {
            // A load failure keeps the SDK's numeric code and message for the controller.
            listener.onAdFailed(placementId, error.code, error.message)
        }

        override fun onAdLoadSuccess(placementId: String) {
            listener.onAdLoaded(placementId)
        }
    }

   override fun showAd(instanceId: String) {
        InterstitialAd.showAd(instanceId)
    }

    override fun setListener(
        instanceId: String,
        listener: InterstitialAdController
    ) {
        InterstitialAd.setAdListener(instanceId, InterstitialAdListenerAdapter(listener))
    }

    override fun isReady(instanceId: String): Boolean {
        return InterstitialAd.isReady(instanceId)
    }

    override fun loadAd(activity: Activity, instanceId: String,bidToken: String?) {
        // A non-null bid token selects the token-based load; null falls back to the plain load for
        // that instance ID.
        bidToken?.let {
            InterstitialAd.loadAd(instanceId, it)
        } ?: InterstitialAd.loadAd(instanceId)
    }

}
