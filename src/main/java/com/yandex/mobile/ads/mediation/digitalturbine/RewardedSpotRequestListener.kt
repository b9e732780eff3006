/*
 * Reports the outcome of the rewarded ad request to the component's listener, but only while the
 * component still has a slot id.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal class RewardedSpotRequestListener (
    private val owner: AdapterComponent,
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode
    ) {
        val slotId = AdapterComponent.getSlotId(owner) ?: return
        // The error code's enum name is used as the error text.
        AdapterComponent.getListener(owner)?.onError(slotId, errorCode.name)
    }

    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
        val slotId = AdapterComponent.getSlotId(owner) ?: return
        AdapterComponent.getListener(owner)?.onLoaded(slotId)
    }
}
