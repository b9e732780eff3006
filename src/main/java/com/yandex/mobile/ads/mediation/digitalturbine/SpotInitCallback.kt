/*
 * Connects the SDK start result to the interstitial loader: on success it starts the spot request,
 * and on failure it reports error code 1 with the reason.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class SpotInitCallback(
    private val owner: DigitalTurbineInterstitialLoader,
    private val slotId: String,
    private val listener: DigitalTurbineFullscreenAd.DigitalTurbineFullscreenListener,
) : DigitalTurbineLoader.DigitalTurbineLoadCallback {
    override fun onFailed(reason: String) {
        listener.onError(slotId, 1, reason)
    }

    override fun onLoaded() {
        DigitalTurbineInterstitialLoader.loadSpot(owner, slotId)
    }
}
