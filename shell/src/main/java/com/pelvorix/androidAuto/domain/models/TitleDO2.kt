package com.pelvorix.androidAuto.domain.models

/**
 * Same shape as TitleDO but wraps Result2; status and errorCode are kept as plain Ints.
 */
data class TitleDO2(
    val result: Result2,
    val status: Int,
    val errorCode: Int
)
