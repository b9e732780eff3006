/*
 * Starts the ad SDK for an app id and turns the result into one success or failure call on the
 * given callback. A synchronous exception and a non-success status both end in onFailed with a
 * text reason.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus

internal class DigitalTurbineSdkInitializer : DigitalTurbineLoader {

    override fun load(
        context: Context,
        appId: String,
        callback: DigitalTurbineLoader.DigitalTurbineLoadCallback
    ) {
        try {
            // The result arrives later through the lambda; handleInitStatus decides which callback
            // method runs.
            InneractiveAdManager.initialize(context, appId) { status ->
                handleInitStatus(callback, status)
            }
        } catch (e: Throwable) {
            // A throw during the initialize call itself is reported the same way as an init
            // failure.
            callback.onFailed(e.message ?: "Unknown error")
        }
    }

    private companion object {
        private fun handleInitStatus(
            callback: DigitalTurbineLoader.DigitalTurbineLoadCallback,
            status: FyberInitStatus?
        ) {
            // Only SUCCESSFULLY counts as success; every other status, including null, is a
            // failure.
            if (status == FyberInitStatus.SUCCESSFULLY) {
                callback.onLoaded()
            } else {
                val reason = when (status) {
                    FyberInitStatus.FAILED -> "DT init failed"
                    FyberInitStatus.FAILED_NO_KITS_DETECTED -> "No kits detected"
                    FyberInitStatus.INVALID_APP_ID -> "Invalid app ID"
                    else -> "Unknown status: ${status}"
                }
                callback.onFailed(reason)
            }
        }
    }
}
