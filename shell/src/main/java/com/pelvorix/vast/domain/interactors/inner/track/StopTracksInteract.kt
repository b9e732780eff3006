/*
 * Pauses tracking by setting the shared pause flag that ContinueTracksInteract clears, after
 * logging under the outer class name.
 */
package com.pelvorix.vast.domain.interactors.inner.track

import com.pelvorix.AppLogger
import com.pelvorix.vast.data.VastConfig

class StopTracksInteract {
    companion object {
        operator fun invoke() {
            AppLogger(this::class.java.declaringClass.simpleName)
            VastConfig.adOnPause = true
        }
    }
}
