package com.pelvorix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Package for the app's common native calls, added by hand in MainApplication; it exposes no native
 * module or view yet.
 */
class CommonPackage : ReactPackage {
    /**
     * Empty lists keep this package valid to register while it adds nothing to the bridge.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
