/*
 * Holds a cover's original and HTTP URLs plus one URL per numbered size variant.
 */
package com.pelvorix.androidAuto.domain.models

data class Cover(
    val coverOriginal: String,
    val coverHTTP: String,
    val cover50: String,
    val cover100: String,
    val cover150: String,
    val cover200: String,
    val cover250: String,
    val cover300: String,
    val cover350: String,
    val cover400: String
)
