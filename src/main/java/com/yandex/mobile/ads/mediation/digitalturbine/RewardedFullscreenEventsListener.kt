/*
 * Forwards rewarded-ad display events from the SDK to the component's listener, using the
 * component's current slot id. Clicks, impressions and dismissals are passed on only while that
 * slot id is set.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class RewardedFullscreenEventsListener(
    private val owner: AdapterComponent,
) : InneractiveFullscreenAdEventsListener {
    override fun onAdClicked(spot: InneractiveAdSpot) {
        // A null slot id means the component was destroyed, so the event is ignored.
        val slotId = AdapterComponent.getSlotId(owner) ?: return
        AdapterComponent.getListener(owner)?.onClicked(slotId)
    }

    override fun onAdImpression(spot: InneractiveAdSpot) {
        val slotId = AdapterComponent.getSlotId(owner) ?: return
        AdapterComponent.getListener(owner)?.onShown(slotId)
    }

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot) {
    }

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot) {
    }

    /**
     * Display errors are neither logged nor forwarded, so the listener never hears of them.
     */
    override fun onAdEnteredErrorState(spot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
    }

    override fun onAdDismissed(spot: InneractiveAdSpot) {
        val slotId = AdapterComponent.getSlotId(owner) ?: return
        AdapterComponent.getListener(owner)?.onClosed(slotId)
    }
}
