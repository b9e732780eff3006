package com.pelvorix.androidAuto.domain.models

/**
 * Same shape as Result, but holds ShortInfo2 instead of ShortInfo.
 */
data class Result2(
    val short: ShortInfo2
)
