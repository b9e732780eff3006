package com.pelvorix.androidAuto.domain.models

/**
 * Same shape as Result, but holds ShortInfoNoCover instead of ShortInfo.
 */
data class ResultNoCover(
    val short: ShortInfoNoCover
)
