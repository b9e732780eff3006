/*
 * Wraps a ShortInfo under the short key of a response.
 */
package com.pelvorix.androidAuto.domain.models

data class Result(
    val short: ShortInfo
)
