/*
 * Creates a NativeAdLoader for a context and load hook. All loaders from one provider share its
 * single MaticooMetrics, which is a new default unless one is passed in.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import com.maticoo.sdk.ad.nativead.NativeAd

internal class NativeAdLoaderProvider(
    private val adLoaderFactory: MaticooMetrics = MaticooMetrics(),
) {
    fun createLoader(context: Context, originalNativeAdLoaded: (NativeAd) -> Unit) : NativeAdLoader {
        return NativeAdLoader(context, adLoaderFactory, originalNativeAdLoaded)
    }
}
