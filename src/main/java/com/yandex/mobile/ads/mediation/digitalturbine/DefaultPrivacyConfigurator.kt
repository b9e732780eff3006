/*
 * Passes privacy flags to the ad SDK: a non-null consent is forwarded as GDPR consent, and only an
 * explicit true under-age flag marks the audience as a child.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager

internal class DefaultPrivacyConfigurator : DigitalTurbineInitializer {
    override fun initialize(
        context: Context,
        userConsent: Boolean?,
        isUnderAge: Boolean?,
    ) {
        userConsent?.let { InneractiveAdManager.setGdprConsent(it) }
        // A null or false value makes no call at all, so any child flag set earlier is not undone
        // here.
        if (isUnderAge == true) {
            InneractiveAdManager.currentAudienceIsAChild()
        }
    }
}
