/*
 * Function callback that stores each loaded SDK native ad on the owning native adapter.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.nativead.NativeAd

internal class NativeAdLoadedCallback(private val owner: MaticooNativeAdapter) :
    (NativeAd) -> Unit {

    override fun invoke(nativeAd: NativeAd) {
        owner.nativeAd = nativeAd
    }
}
