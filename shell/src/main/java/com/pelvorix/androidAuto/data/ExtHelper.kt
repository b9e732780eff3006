/*
 * Serializes any object to indented JSON with Gson, building a new Gson instance on every call.
 */
package com.pelvorix.androidAuto.data

import com.google.gson.GsonBuilder

fun Any.toJson(): String {
    return GsonBuilder().setPrettyPrinting().create().toJson(this)
}
