package com.pelvorix.androidAuto.domain.models

/**
 * Holds the cover as a Cover object, where ShortInfoNoCover holds only a Boolean; the other six
 * fields match.
 */
data class ShortInfo(
    val title: String,
    val titleTrack: String,
    val titleExecutor: String,
    val titleExecutorFull: String,
    val uidTrack: Int,
    val mdbUidTrack: Int,
    val cover: Cover
)
