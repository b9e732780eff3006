/*
 * Holds the parsed server-list response: status fields plus the station list.
 */
package com.pelvorix.androidAuto.domain.models

data class ListServersChannelDO (
    val status: Int,
    val message: String,
    val result: List<RadioStation>,
    val errorCode: Int
)
