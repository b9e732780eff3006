package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.utils.error.InternalError

/**
 * Adapter class to bridge between Maticoo's InitCallback and the MaticooSdkInitializer.
 *
 * This class forwards the initialization success and error events from Maticoo SDK
 * to the initializer callback.
 */
class InitCallbackAdapter internal constructor(
    internal val initializer: InitializationSource,
    private val callback: MaticooSdkInitializer.InitializerCallback,
) : InitCallback {

    /**
     * Forwards the error event from Maticoo SDK to the initializer callback.
     *
     * @param error The error that occurred during initialization.
     */
    override fun onError(error: InternalError) {
        // The initialized flag is left unset on error, so a later load call will try init again.
        callback.onError(error.errorCode, error.errorMessage)
    }

    /**
     * Marks the initializer as initialized and forwards the success event.
     */
    override fun onSuccess() {
        // The flag is set before the callback runs, so code running in onSuccess already sees
        // isInitialized() as true.
        initializer.initialized.set(true)
        callback.onSuccess()
    }
}
