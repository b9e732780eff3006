/*
 * Forwards Digital Turbine fullscreen callbacks to the mediation interstitial listener and acts
 * only on callbacks whose slotId matches the slot given at construction. SDK errors are turned
 * into mediation errors by the error factory, using the SDK code and message.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

internal class InterstitialListenerAdapter(
    private val slotId: String,
    private val mediatedListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorFactory: DigitalTurbineErrorFactory,
) : DigitalTurbineFullscreenListener {

    override fun onError(slotId: String, code: Int, message: String?) {
        // A callback for any other slot is dropped without a report.
        if (this.slotId == slotId) {
            val error = errorFactory.createInternalError(code, message)
            mediatedListener.onInterstitialFailedToLoad(error)
        }
    }

    override fun onLoaded(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onInterstitialLoaded()
        }
    }

    override fun onClosed(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onInterstitialDismissed()
        }
    }

    override fun onClicked(slotId: String) {
        if (this.slotId == slotId) {
            // One click produces two listener calls, click first and then leaving the application.
            mediatedListener.onInterstitialClicked()
            mediatedListener.onInterstitialLeftApplication()
        }
    }

    override fun onShown(slotId: String) {
        if (this.slotId == slotId) {
            mediatedListener.onInterstitialShown()
        }
    }

}
