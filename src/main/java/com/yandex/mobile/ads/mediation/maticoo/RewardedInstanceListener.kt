/*
 * Relays SDK rewarded events for one placement to the mediation rewarded listener, ignoring any
 * event whose instance id differs from the one given at construction.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

internal class RewardedInstanceListener(
    private val instanceId: String,
    private val listener: MediatedRewardedAdapterListener,
    ) : MaticooErrorListener, MaticooAdEventListener {
    /**
     * A failure event for this id is always reported to mediation as a failed load.
     */
    override fun onAdFailed(instanceId: String, adRequestError: MediatedAdRequestError) {
        if (this.instanceId == instanceId) {
            this.listener.onRewardedAdFailedToLoad(adRequestError)
        }
    }

    /**
     * A click is reported as a click followed by the user leaving the application.
     */
    override fun onClicked(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onRewardedAdClicked()
            listener.onRewardedAdLeftApplication()
        }
    }

    override fun onClosed(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onRewardedAdDismissed()
        }
    }

    /**
     * The reward is reported as null, so no reward amount or type comes from this path.
     */
    override fun onRewarded(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onRewarded(null)
        }
    }

    override fun onAdLoaded(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onRewardedAdLoaded()
        }
    }

    override fun onShown(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onRewardedAdShown()
        }
    }
}
