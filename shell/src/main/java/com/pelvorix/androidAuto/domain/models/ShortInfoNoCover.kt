/*
 * Mirrors ShortInfo's six fields, but holds a Boolean cover in place of a Cover object.
 */
package com.pelvorix.androidAuto.domain.models

data class ShortInfoNoCover(
    val title: String,
    val titleTrack: String,
    val titleExecutor: String,
    val titleExecutorFull: String,
    val uidTrack: Int,
    val mdbUidTrack: Int,
    val cover: Boolean
)
