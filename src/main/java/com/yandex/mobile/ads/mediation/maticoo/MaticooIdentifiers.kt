package com.yandex.mobile.ads.mediation.maticoo

/** App key and placement id of a Maticoo ad. */
data class MaticooIdentifiers(val appKey: String, val placementId: String)
