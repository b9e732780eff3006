package com.pelvorix

import android.util.Log

/**
 * Logs which interactor ran, with an optional detail; Java calls AppLogger.invoke(name[, msg]),
 * Kotlin calls AppLogger(name).
 */
object AppLogger {
    @JvmStatic
    @JvmOverloads
    operator fun invoke(name: String, msg: String = "") {
        // Every entry shares one tag; with the default empty msg the entry is the name and a
        // trailing space.
        Log.v("logger5555", "$name $msg")
    }
}
