package com.yandex.mobile.ads.mediation.maticoo

import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import kotlin.math.roundToInt

/**
 * Binder for native ad content.
 *
 * @param nativeAd The native ad object to be bound.
 */
class MaticooNativeAdBinder(nativeAd: NativeAdWrapper) {
    /**
     * The wrapper is kept only through its NativeAdHolder view, so this binder sees nothing beyond
     * that interface.
     */
    private val ad: NativeAdHolder = nativeAd

    /**
     * Creates ad view with setting the [viewProvider].
     *
     * @param viewProvider The provider for the ad view.
     */
    fun attachMediaContent(viewProvider: MediatedNativeAdViewProvider) {
        val context = viewProvider.nativeAdView.context
        val mediaView = viewProvider.mediaView

        // Media is attached only when the provider has a media view. The native view is bound
        // below in both cases.
        if (mediaView != null) {
            val mediaAssets = ad.getMediaAssets()
            // The cast assumes the media assets' view is a FrameLayout, so the native view can be
            // nested inside it.
            val mediaContent = mediaAssets.createView(context) as FrameLayout
            val nativeView = ad.getNativeAssets().createView(context)
            // Fixed id so the container can be found again on removal
            mediaContent.id = 2310
            // Media container is 240dp high
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (240 * Resources.getSystem().displayMetrics.density).roundToInt(),
            )
            // One params object sets both layers to full width and 240dp, for example 660 px on a
            // screen with density 2.75.
            mediaContent.addView(nativeView, layoutParams)
            mediaView.addView(mediaContent, layoutParams)
            mediaView.visibility = View.VISIBLE

        }

        // A new wrapper is made on every call, so binding does not depend on reusing a wrapper
        // instance.
        ad.bindNativeView(MaticooNativeViewWrapper(viewProvider))
    }

    /**
     * Unbinds the native view and removes the media container from the [viewProvider].
     *
     * @param viewProvider The provider for the ad view.
     */
    fun removeMediaContent(viewProvider: MediatedNativeAdViewProvider) {
        ad.unbindNativeView(MaticooNativeViewWrapper(viewProvider))
        val mediaView = viewProvider.mediaView
        // The lookup uses the same fixed id that attachMediaContent gave the container. If either
        // id changes alone, removal silently does nothing.
        val mediaContainer = mediaView?.findViewById<View?>(2310)
        if (mediaContainer != null) {
            mediaView?.removeView(mediaContainer)
        }
    }
}
