/*
 * Wraps a loaded SDK native ad for mediation. Binding and unbinding of media views go to the
 * renderer, the assets given at construction are returned as they are, and destroy releases the
 * held ad.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider

class MaticooNativeAd(
    nativeAd: MaticooNativeAdHolder,
    private val mediatedNativeAdAssets: MediatedNativeAdAssets,
    private val renderer: MaticooNativeAdBinder
) : MediatedNativeAd {

    /**
     * Kept under the NativeAdHolder type, which is all that destroy needs.
     */
    private val nativeAd: NativeAdHolder = nativeAd

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        renderer.attachMediaContent(viewProvider)
    }

    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        renderer.removeMediaContent(viewProvider)
    }

    override fun getMediatedNativeAdAssets(): MediatedNativeAdAssets {
        return mediatedNativeAdAssets
    }

    override fun destroy() {
        nativeAd.destroy()
    }
}
