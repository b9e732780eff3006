package com.pelvorix.updateNotification.domain

/**
 * The update manifest; property names match its JSON keys. installerSource is not in the JSON: it is
 * the store the app was installed from, filled in on the device.
 */
data class AppUpdateInfoDO(
    val latest_version: String? = null,
    val download_url: String? = null,
    val rustore_download_url: String? = null,
    val huawei_download_url: String? = null,
    var installerSource: String? = null
)
