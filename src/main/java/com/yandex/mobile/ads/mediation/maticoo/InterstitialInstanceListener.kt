/*
 * Relays SDK interstitial events for one placement to the mediation listener. Each callback
 * compares the event's instance id with the one given at construction, so events that carry
 * another id are ignored.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

internal class InterstitialInstanceListener(
    private val instanceId: String,
    private val listener: MediatedInterstitialAdapterListener,
) : MaticooErrorListener, MaticooAdStateListener {

    /**
     * Only the id filter decides delivery, and the error object is passed on as a failed load.
     */
    override fun onAdFailed(instanceId: String, adRequestError: MediatedAdRequestError) {
        if (this.instanceId == instanceId) {
            listener.onInterstitialFailedToLoad(adRequestError)
        }
    }

    override fun onClicked(instanceId: String) {
        if (this.instanceId == instanceId) {
            // A click is reported to mediation as a click and then as the user leaving the
            // application, in that order.
            with(listener) {
                onInterstitialClicked()
                onInterstitialLeftApplication()
            }
        }
    }

    override fun onClosed(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onInterstitialDismissed()
        }
    }

    override fun onAdLoaded(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onInterstitialLoaded()
        }
    }

    override fun onShown(instanceId: String) {
        if (this.instanceId == instanceId) {
            listener.onInterstitialShown()
        }
    }
}
