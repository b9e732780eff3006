/*
 * Bundles a Result with integer status and errorCode values in one immutable value.
 */
package com.pelvorix.androidAuto.domain.models

data class TitleDO(
    val result: Result,
    val status: Int,
    val errorCode: Int
)
