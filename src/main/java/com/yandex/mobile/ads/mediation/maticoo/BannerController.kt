/*
 * Receives banner load and event callbacks from the banner object it is set on and routes them to
 * two places. Load success and failure go to the InstanceListenerRegistry, keyed by instance id.
 * Impressions, clicks and leaving the app go to the BannerEventController's single current
 * listener. Load listeners must be added for an id, and the event listener set, before callbacks
 * arrive, or those callbacks reach nobody.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class BannerController(
    private val loadController: InstanceListenerRegistry,
    private val eventController: BannerEventController
) : MaticooBannerLoader.MaticooBannerAd.MaticooBannerEventListener {

    /**
     * Registers the load listener under instanceId, and removeLoadListener removes that same pairing.
     */
    fun addLoadListener(instanceId: String, onAdLoadListener: MaticooErrorListener) {
        loadController.addListener(instanceId, onAdLoadListener)
    }

    fun removeLoadListener(instanceId: String, listener: MaticooErrorListener) {
        loadController.removeListener(instanceId, listener)
    }

    fun setEventListener(eventListener: MaticooBannerCallback) {
        eventController.setListener(eventListener)
    }

    fun clearEventListener() {
        eventController.clearListener()
    }

    /**
     * The banner's shown callback is reported as an impression.
     */
    override fun onAdShown() {
        eventController.notifyImpression()
    }

    override fun onAdClicked() {
        eventController.notifyAdClicked()
    }

    override fun onAdLeftApplication() {
        eventController.notifyLeftApplication()
    }

    override fun onAdFailed(
        instanceId: String,
        code: Int,
        message: String?
    ) {
        loadController.notifyFailure(instanceId, code, message)
    }

    override fun onAdLoaded(instanceId: String) {
        loadController.notifySuccess(instanceId)
    }
}
