/*
 * Passes GDPR consent to the Maticoo SDK only when a value is given; a null consent makes no SDK
 * call.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import com.maticoo.sdk.core.MaticooAds

internal class GdprConsentSetter : MaticooInitializer {

    override fun initialize(context: Context, gdprConsent: Boolean?) {
        gdprConsent?.let { MaticooAds.setGDPRConsent(it) }
    }
}
