/*
 * Reports the interstitial ad request outcome to the loader's listener, skipping the call once
 * destroy has cleared the slot id.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal class SpotRequestListener(
    private val owner: DigitalTurbineInterstitialLoader,
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode
    ) {
        val slotId = DigitalTurbineInterstitialLoader.getSlotId(owner) ?: return
        // Request failures pass code 2, which keeps them apart from start failures, which pass 1;
        // the enum name of the error code is the message.
        DigitalTurbineInterstitialLoader.getListener(owner)?.onError(slotId, 2, errorCode.name)
    }

    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
        val slotId = DigitalTurbineInterstitialLoader.getSlotId(owner) ?: return
        DigitalTurbineInterstitialLoader.getListener(owner)?.onLoaded(slotId)
    }

}
