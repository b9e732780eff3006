/*
 * Loads and shows an interstitial fullscreen video ad in two stages. load stores the listener and
 * slot id, then starts the SDK with a SpotInitCallback. On success, the companion's loadSpot
 * replaces any old spot, adds a fullscreen video unit and attaches FullscreenEventsListener and
 * SpotRequestListener. The ad request is sent only after that. The listeners fetch slotId and
 * listener through the companion getters, so clearing slotId in destroy makes them ignore later
 * callbacks.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController

internal class DigitalTurbineInterstitialLoader(
    private val initializer: DigitalTurbineSdkInitializer
) : DigitalTurbineFullscreenAd {

    /**
     * Is not cleared by destroy; it is only replaced on the next load.
     */
    private var listener: DigitalTurbineFullscreenAd.DigitalTurbineFullscreenListener? = null
    private var slotId: String? = null
    private var spot: InneractiveAdSpot? = null

    fun load(
        context: Context,
        appId: String,
        slotId: String,
        listener: InterstitialListenerAdapter
    ) {
        this.listener = listener
        this.slotId = slotId
        initializer.load(
            context,
            appId,
            SpotInitCallback(this, slotId, listener)
        )
    }

    override fun isReady(): Boolean = spot?.isReady == true

    /**
     * This is a no-op when no spot exists yet or when the selected unit is not a fullscreen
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
         * These accessors let the callback classes reach private fields.
         */
        fun getSlotId(loader: DigitalTurbineInterstitialLoader): String? = loader.slotId

        fun getListener(loader: DigitalTurbineInterstitialLoader):
                DigitalTurbineFullscreenAd.DigitalTurbineFullscreenListener? = loader.listener

        fun loadSpot(loader: DigitalTurbineInterstitialLoader, slotId: String) {
            // Destroying the previous spot keeps a second load from leaving a stale spot that
            // could still fire events.
            loader.spot?.destroy()
            loader.spot = InneractiveAdSpotManager.get().createSpot()

            val unit = InneractiveFullscreenUnitController().apply {
                addContentController(InneractiveFullscreenVideoContentController())
            }
            loader.spot?.addUnitController(unit)
            unit.setEventsListener(FullscreenEventsListener(loader))
            // The listeners must be set before requestAd so that no result is missed.
            loader.spot?.setRequestListener(SpotRequestListener(loader))

            val request = InneractiveAdRequest(slotId)
            loader.spot?.requestAd(request)
        }
    }

}
