/*
 * Receives Maticoo fullscreen-ad callbacks and routes them by instance id. Load results go to
 * InstanceListenerRegistry. Shown, clicked, rewarded and closed go to
 * MaticooEventListenerRegistry. Registration and removal overloads choose the registry by the
 * listener type, so a caller that wants both load and display events registers twice.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class MaticooLoadEventRouter(
    private val loadController: InstanceListenerRegistry,
    private val eventController: MaticooEventListenerRegistry
) : MaticooFullscreenAd.MaticooFullscreenListener {

    /**
     * Load listeners for rewarded instances go to the load registry, and their removal goes
     * through the MaticooErrorListener overload.
     */
    fun addListener(instanceId: String, onAdLoadListener: RewardedInstanceListener) =
        loadController.addListener(instanceId, onAdLoadListener)

    fun addListener(instanceId: String, eventListener: MaticooAdEventListener) =
        eventController.addListener(instanceId, eventListener)

    fun removeListener(instanceId: String, eventListener: MaticooAdEventListener) =
        eventController.removeListener(instanceId, eventListener)

    fun removeListener(instanceId: String, listener: MaticooErrorListener) =
        loadController.removeListener(instanceId, listener)

    override fun onAdLoaded(instanceId: String) = loadController.notifySuccess(instanceId)

    override fun onAdFailed(instanceId: String, code: Int, message: String) =
        loadController.notifyFailure(instanceId, code, message)

    override fun onAdShown(instanceId: String) = eventController.dispatchShown(instanceId)

    override fun onAdClicked(instanceId: String) = eventController.dispatchClicked(instanceId)

    /**
     * After a close the event registry holds nothing for this instance, so a later show of the
     * same id needs its event listeners added again.
     */
    override fun onAdClosed(instanceId: String) = eventController.dispatchClosed(instanceId)

    /**
     * Rewards reach only listeners still registered, so a reward that arrives after the close for
     * the same id is dropped.
     */
    override fun onRewarded(instanceId: String) = eventController.dispatchRewarded(instanceId)

    // Impression events are not forwarded.
    override fun onAdImpression(instanceId: String) = Unit
}
