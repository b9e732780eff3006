/*
 * Forwards Digital Turbine rewarded callbacks to the mediation rewarded listener and acts only on
 * callbacks whose slotId matches the slot given at construction. Unlike the interstitial listener,
 * it builds errors itself instead of using an error factory.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

internal class RewardedAdapterListenerAdapter(
    private val slotId: String,
    private val mediatedListener: MediatedRewardedAdapterListener,
) : DigitalTurbineRewardedListener {

    override fun onError(slotId: String, message: String?) {
        if (this.slotId == slotId) {
            // Every SDK error becomes a load failure with code 1, and a null message becomes
            // "Unknown error".
            val error = MediatedAdRequestError(
                1,
                message ?: "Unknown error"
            )
            mediatedListener.onRewardedAdFailedToLoad(error)
        }
    }

    override fun onShown(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onRewardedAdShown()
        }
    }

    override fun onClicked(slotId: String) {
        if (this.slotId == slotId) {
            // One click produces two listener calls, click first and then leaving the application.
            mediatedListener.onRewardedAdClicked()
            mediatedListener.onRewardedAdLeftApplication()
        }
    }

    override fun onClosed(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onRewardedAdDismissed()
        }
    }

    override fun onLoaded(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onRewardedAdLoaded()
        }
    }

}
