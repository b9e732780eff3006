/*
 * Connects the SDK start result to the rewarded component: on success it starts the spot request,
 * and on failure it passes the reason to the listener under this slot id.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class RewardedSpotInitCallback(
    private val owner: AdapterComponent,
    private val slotId: String,
    private val listener: DigitalTurbineRewardedAd.DigitalTurbineRewardedListener,
) : DigitalTurbineLoader.DigitalTurbineLoadCallback {
    override fun onFailed(reason: String) {
        listener.onError(slotId, reason)
    }

    override fun onLoaded() {
        AdapterComponent.loadSpot(owner, slotId)
    }
}
