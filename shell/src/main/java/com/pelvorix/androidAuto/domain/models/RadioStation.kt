/*
 * Describes one station's server: channel and server titles, stream URL, format, protocols and
 * quality.
 */
package com.pelvorix.androidAuto.domain.models

data class RadioStation(
    val titleChannel: String,
    val titleServer: String,
    val uidServer: Int,
    val urlStream: String,
    val format: String,
    val protocols: String,
    val quality: Int,
    val typeChannel: String,
)
