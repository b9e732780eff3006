package com.pelvorix.androidAuto.domain.models

/**
 * Same shape as TitleDO but wraps ResultNoCover; status and errorCode are kept as plain Ints.
 */
data class TitleNoCoverDO(
    val result: ResultNoCover,
    val status: Int,
    val errorCode: Int
)
