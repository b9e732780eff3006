/*
 * Carries the app and slot identifiers, which MediationExtrasParser returns only when both are
 * non-blank.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal data class DigitalTurbineIdentifiers(
    val appId: String,
    val slotId: String
)
