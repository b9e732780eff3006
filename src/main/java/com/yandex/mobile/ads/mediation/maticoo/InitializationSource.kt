package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.core.MaticooAds
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Class responsible for initializing the Maticoo SDK.
 *
 * This class handles the initialization process of the Maticoo SDK,
 * ensuring it is only initialized once and providing a callback mechanism
 * for the success or failure of the initialization.
 *
 * @constructor Creates a new initializer instance.
 */
class InitializationSource(private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) : MaticooSdkInitializer {
    /**
     * This is seeded from the SDK's own state, so an SDK initialized earlier elsewhere counts as
     * initialized.
     */
    internal val initialized = AtomicBoolean(MaticooAds.isInit())
    private val initMutex = Mutex()

    /**
     * Loads and initializes the Maticoo SDK with the provided parameters.
     * If the SDK is already initialized, it immediately calls the success callback.
     *
     * @param activity The Activity context required for SDK initialization.
     * @param appKey The app key for the Maticoo SDK.
     * @param listener The callback to be notified of initialization success or failure.
     */
    override fun load(activity: Activity, appKey: String, listener: MaticooSdkInitializer.InitializerCallback) {
        // This runs on the given scope (IO by default). Listener callbacks may therefore arrive
        // off the main thread.
        scope.launch {
            // The mutex makes concurrent load calls check and start init one at a time.
            initMutex.withLock {
                if (isInitialized()) {
                    // This syncs the local flag when only the SDK reported itself initialized.
                    initialized.compareAndSet(false, true)
                    listener.onSuccess()
                } else {
                    MaticooAds.init(
                        activity,
                        InitConfiguration.Builder().appKey(appKey).logEnable(true).build(),
                        InitCallbackAdapter(this@InitializationSource, listener),
                    )
                }
            }
        }
    }

    /**
     * Checks if the Maticoo SDK has been successfully initialized.
     *
     * @return Returns true if the SDK is initialized, false otherwise.
     */
    fun isInitialized(): Boolean {
        // Either source counts as initialized, so the SDK's own state can override a false local
        // flag.
        return initialized.get() || MaticooAds.isInit()
    }
}
