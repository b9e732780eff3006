/*
 * Resumes tracking: clears the shared pause flag, resets the seconds counter to zero and runs the
 * repository tick handler in that order.
 */
package com.pelvorix.vast.domain.interactors.inner.track

import android.content.Context
import com.pelvorix.AppLogger
import com.pelvorix.vast.data.VastConfig
import com.pelvorix.vast.data.VastRepositoryImpl

class ContinueTracksInteract {
    companion object {
        operator fun invoke(ctx: Context) {
            // The code runs inside the companion, so declaringClass supplies the outer class name
            // for the log.
            AppLogger(this::class.java.declaringClass.simpleName)
            VastConfig.adOnPause = false
            VastRepositoryImpl.tempSeconds = 0f
            VastRepositoryImpl.onTickEvent(ctx)
        }
    }
}
