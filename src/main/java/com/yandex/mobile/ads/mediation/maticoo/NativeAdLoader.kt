/*
 * Starts a native ad load for a placement and turns the SDK's native callbacks into calls on the
 * adapter's load callback. loadAd builds video options with the mute flag and native options that
 * carry a new LoadListener. It then has the metrics object create the loader and starts it. On
 * success the listener first hands the raw NativeAd to the originalNativeAdLoaded hook. It then
 * wraps the ad with its assets and view factories and reports the wrapper. Later display, click
 * and failure events are forwarded as they arrive.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.nativead.NativeAdListener
import com.maticoo.sdk.ad.nativead.NativeAdOptions
import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.ad.video.VideoOptions

internal class NativeAdLoader(
    private val context: Context,
    private val adLoaderFactory: MaticooMetrics,
    private val originalNativeAdLoaded: (NativeAd) -> Unit
) {
    fun loadAd(placementId: String, startMuted: Boolean, listener: MaticooNativeAdLoadCallback) {
        val loadListener = LoadListener(
            listener = listener,
            originalNativeAdLoaded = originalNativeAdLoaded
        )
        val videoOptions = VideoOptions.Builder().setStartMuted(startMuted).build()
        val nativeAdOptions = NativeAdOptions.Builder().setLoadListener(loadListener).build()
        val adLoader = adLoaderFactory.createAdLoader(
            context = context,
            placementId = placementId,
            videoOptions = videoOptions,
            nativeAdOptions = nativeAdOptions,
        )

        adLoader.loadAd()
    }

    internal class LoadListener(
        listener: MaticooNativeAdLoadCallback,
        private val originalNativeAdLoaded: (NativeAd) -> Unit
    ) : NativeAdListener() {
        /**
         * The callback is held as its MaticooNativeAdListener supertype, and the methods called
         * below come from that type.
         */
        private val listener: MaticooNativeAdListener = listener

        override fun onAdLoadSuccess(placementId: String?, nativeAd: NativeAd?) {
            // A success callback without an ad is treated as a load failure with no placement id
            // or error, so the callback receives a null error.
            if (nativeAd == null) {
                onAdLoadFailed(null, null)
                return
            }

            originalNativeAdLoaded(nativeAd)

            val assets = MaticooNativeAssets(nativeAd)
            val nativeAdWrapper = MaticooNativeAdWrapper(
                assets = assets,
                nativeAd = nativeAd,
                clickableViewsProvider = ClickableViewsProvider(),
                nativeAdViewFactory = NativeAdViewFactory(),
                mediaViewFactory = MediaViewFactory()
            )

            listener.onAdLoaded(nativeAdWrapper)
        }

        override fun onAdLoadFailed(placementId: String?, error: Error?) {
            listener.onAdLoadFailed(error)
        }

        override fun onAdDisplayed(placementId: String?) {
            listener.onAdImpression()
        }

        override fun onAdDisplayFailed(placementId: String?, error: Error?) {
            listener.onAdShowFailed(error)
        }

        override fun onAdClicked(placementId: String?) {
            listener.onAdClicked()
        }
    }
}
