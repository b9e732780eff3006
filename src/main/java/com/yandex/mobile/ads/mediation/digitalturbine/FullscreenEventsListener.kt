/*
 * Forwards interstitial display events from the SDK to the loader's listener, keyed by the
 * loader's current slot id. If the loader has been destroyed, its slot id is null, and every
 * forwarding method returns without calling the listener.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.monetization.ads.utils.logger.InternalLogger

internal class FullscreenEventsListener(
    private val owner: DigitalTurbineInterstitialLoader,
) : InneractiveFullscreenAdEventsListener {
    override fun onAdClicked(spot: InneractiveAdSpot) {
        // A null slot id means destroy has already run, so the click is dropped.
        val slotId = DigitalTurbineInterstitialLoader.getSlotId(owner) ?: return
        DigitalTurbineInterstitialLoader.getListener(owner)?.onClicked(slotId)
    }

    override fun onAdImpression(spot: InneractiveAdSpot) {
        val slotId = DigitalTurbineInterstitialLoader.getSlotId(owner) ?: return
        DigitalTurbineInterstitialLoader.getListener(owner)?.onShown(slotId)
    }

    /**
     * Browser and external-app events are received but not forwarded.
     */
    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot) {
    }

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot) {
    }

    override fun onAdEnteredErrorState(spot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
        // A display error is only logged; the listener is not told, so no close or error callback
        // follows from this path.
        InternalLogger.logE("DT show error: ${error.javaClass.simpleName}, ${error.message}")
    }

    /**
     * A dismissal is reported as onClosed only while a slot id is still set.
     */
    override fun onAdDismissed(spot: InneractiveAdSpot) {
        val slotId = DigitalTurbineInterstitialLoader.getSlotId(owner) ?: return
        DigitalTurbineInterstitialLoader.getListener(owner)?.onClosed(slotId)
    }

}
