/*
 * Drives rewarded video ads through the SDK's static RewardedVideoAd calls, keyed by instance id.
 * It adapts the SDK's rewarded video callbacks to the fullscreen listener interface. setListener
 * installs a new adapter for the id, and loadAd uses the bid response when one is given. The SDK's
 * placement id in each callback is passed on as the instance id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.ad.video.RewardedVideoAd
import com.maticoo.sdk.ad.video.RewardedVideoListener

internal class RewardedVideoLoader : MaticooFullscreenAd{
    override fun isReady(instanceId: String): Boolean {
        return RewardedVideoAd.isReady(instanceId)
    }

    override fun setListener(instanceId: String, listener: MaticooLoadEventRouter) {
        RewardedVideoAd.setAdListener(instanceId, RewardedVideoListenerAdapter(listener))
    }

    override fun showAd(instanceId: String) {
        RewardedVideoAd.showAd(instanceId)
    }

    override fun loadAd(activity: Activity, instanceId: String, bidResponse: String?) {
        // A non-null bid response selects the bidding load; null falls back to the plain load of
        // the same instance.
        if (bidResponse != null) {
            RewardedVideoAd.loadAd(instanceId, bidResponse)
            return
        }

        RewardedVideoAd.loadAd(instanceId)
    }

    class RewardedVideoListenerAdapter(listener: MaticooLoadEventRouter) : RewardedVideoListener() {
        private val listener: MaticooFullscreenAd.MaticooFullscreenListener = listener

        override fun onRewardedVideoAdClicked(placementId: String) {
            listener.onAdClicked(placementId)
        }

        override fun onRewardedVideoAdClosed(placementId: String) {
            listener.onAdClosed(placementId)
        }

        override fun onRewardedVideoAdLoadFailed(placementId: String, error: Error) {
            listener.onAdFailed(placementId, error.code, error.message)
        }

        override fun onRewardedVideoAdLoadSuccess(placementId: String) {
            listener.onAdLoaded(placementId)
        }

        override fun onRewardedVideoAdRewarded(placementId: String) {
            listener.onRewarded(placementId)
        }

        override fun onRewardedVideoAdShowFailed(placementId: String, error: Error) {
            // The show error is dropped, so only the placement id reaches the listener, while load
            // failures pass the code and the message.
            listener.onAdShowFailed(placementId)
        }

        override fun onRewardedVideoAdStarted(placementId: String) {
            listener.onAdShown(placementId)
        }
    }
}
