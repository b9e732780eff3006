/*
 * Reads each text and icon field straight from the NativeAd on every call, without caching. The
 * advertiser value comes from the headline field, the same as the title.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.graphics.drawable.Drawable
import com.maticoo.sdk.ad.nativead.NativeAd

class MaticooNativeAssets(private val nativeAd: NativeAd) : NativeAdHolder.MaticooNativeAssets {
    override fun getTitle(): String? {
        return nativeAd.headline
    }

    override fun getIcon(): Drawable? {
        return nativeAd.icon.drawable
    }

    override fun getAdvertiser(): String? {
        return nativeAd.headline
    }

    override fun getBody(): String? {
        return nativeAd.body
    }

    override fun getCallToAction(): String? {
        return nativeAd.callToAction
    }
}
