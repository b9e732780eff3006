/*
 * Loads and shows a rewarded fullscreen video ad in two stages. load stores the listener and slot
 * id, then asks the SDK initializer to start, passing a RewardedSpotInitCallback. Only when that
 * callback reports success does the companion's loadSpot build a fresh spot with a fullscreen
 * video unit, attach the event and request listeners, and request the ad. Those listeners read
 * slotId and listener back through the companion getters. Because destroy clears slotId, any
 * callback that arrives afterwards is dropped.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController

internal class AdapterComponent(
    private val initializer: DigitalTurbineSdkInitializer
) : DigitalTurbineRewardedAd {

    /**
     * Set by load before SDK start; it is never cleared, so it outlives destroy until the next
     * load replaces it.
     */
    private var listener: DigitalTurbineRewardedAd.DigitalTurbineRewardedListener? = null
    private var slotId: String? = null
    /**
     * Stays null until the SDK start succeeds and loadSpot runs, so isReady is false and show does
     * nothing before then.
     */
    private var spot: InneractiveAdSpot? = null

    fun load(
        context: Context,
        appId: String,
        slotId: String,
        listener: RewardedAdapterListenerAdapter
    ) {
        this.listener = listener
        this.slotId = slotId
        initializer.load(
            context,
            appId,
            RewardedSpotInitCallback(this, slotId, listener)
        )
    }

    override fun isReady(): Boolean = spot?.isReady == true

    /**
     * Does nothing if there is no spot, or if the selected unit is not a fullscreen unit
     * controller.
     */
    override fun show(activity: Activity) {
        (spot?.selectedUnitController as? InneractiveFullscreenUnitController)?.show(activity)
    }

    override fun destroy() {
        spot?.destroy()
        spot = null
        slotId = null
    }

    companion object {
        /**
         * Gives the listener classes access to private state without making the fields public.
         */
        fun getSlotId(component: AdapterComponent): String? = component.slotId

        fun getListener(component: AdapterComponent):
                DigitalTurbineRewardedAd.DigitalTurbineRewardedListener? = component.listener

        fun loadSpot(component: AdapterComponent, slotId: String) {
            // Destroys any earlier spot first, so a repeated load does not leave the old spot
            // alive with listeners still attached.
            component.spot?.destroy()
            component.spot = InneractiveAdSpotManager.get().createSpot()

            val unit = InneractiveFullscreenUnitController().apply {
                addContentController(InneractiveFullscreenVideoContentController())
            }
            component.spot?.addUnitController(unit)
            unit.setEventsListener(RewardedFullscreenEventsListener(component))
            // The listeners are attached before requestAd, so an answer that comes back quickly
            // still reaches them.
            component.spot?.setRequestListener(RewardedSpotRequestListener(component))

            val request = InneractiveAdRequest(slotId)
            component.spot?.requestAd(request)
        }
    }

}
