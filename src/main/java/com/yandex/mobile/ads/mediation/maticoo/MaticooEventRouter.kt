/*
 * Receives Maticoo rewarded-ad callbacks and routes them by instance id. Load success and failure
 * go to InstanceListenerRegistry. Shown, clicked and closed go to EventListenerRegistry. The
 * addListener and removeListener overloads choose the registry by the type of listener passed.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class MaticooEventRouter(
    private val loadController: InstanceListenerRegistry,
    private val eventController: EventListenerRegistry
) : MaticooRewardedAd.MaticooRewardedListener {

    fun addListener(instanceId: String, eventListener: MaticooAdStateListener) =
        eventController.addListener(instanceId, eventListener)

    fun addListener(instanceId: String, onAdLoadListener: InterstitialInstanceListener) =
        loadController.addListener(instanceId, onAdLoadListener)

    /**
     * Removal from the load registry takes a MaticooErrorListener, while the matching add takes an
     * InterstitialInstanceListener.
     */
    fun removeListener(instanceId: String, listener: MaticooErrorListener) =
        loadController.removeListener(instanceId, listener)

    fun removeListener(instanceId: String, eventListener: MaticooAdStateListener) =
        eventController.removeListener(instanceId, eventListener)

    override fun onAdLoaded(instanceId: String) = loadController.notifySuccess(instanceId)

    override fun onAdFailed(instanceId: String, code: Int, message: String) =
        loadController.notifyFailure(instanceId, code, message)

    override fun onAdShown(instanceId: String) = eventController.dispatchShown(instanceId)

    override fun onAdClicked(instanceId: String) = eventController.dispatchClicked(instanceId)

    /**
     * Closing also clears every state listener for the instance, because the registry removes the
     * entry when it dispatches.
     */
    override fun onAdClosed(instanceId: String) = eventController.dispatchClosed(instanceId)

    // Impression events are not forwarded.
    override fun onAdImpression(instanceId: String) = Unit
}
