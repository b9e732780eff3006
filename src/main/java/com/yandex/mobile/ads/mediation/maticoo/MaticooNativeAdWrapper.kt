/*
 * Wraps a loaded native ad together with holders for an ad view and a media view built from the
 * two factories. bindNativeView reads the cached views and registers them, along with the
 * provider's clickable views, for interaction. It then attaches the ad and its media content.
 * unbindNativeView clears click listeners and drops both cached views, and destroy releases the ad
 * itself.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.nativead.view.MediaView
import com.maticoo.sdk.ad.nativead.view.NativeAdView

internal class MaticooNativeAdWrapper(
    assets: MaticooNativeAssets,
    private val nativeAd: NativeAd,
    private val clickableViewsProvider: ClickableViewsProvider,
    private val nativeAdViewFactory: NativeAdViewFactory,
    private val mediaViewFactory: MediaViewFactory,
) : NativeAdHolder {
    val assets: NativeAdHolder.MaticooNativeAssets = assets
    private val adView = MaticooViewHolder(nativeAdViewFactory::createAdView)
    private val mediaView = MaticooViewHolder(mediaViewFactory::createMediaView)
    override val mediaAssets: MaticooViewHolder<NativeAdView> = this.adView
    override val nativeAssets: MaticooViewHolder<MediaView> = this.mediaView

    override fun bindNativeView(viewProvider: MaticooNativeViewWrapper) {
        val adView = adView.getCachedView()
        val mediaView = mediaView.getCachedView()

        // Either cached view may be null; the safe calls below then skip attaching content to it.
        nativeAd.registerViewForInteraction(adView, mediaView, clickableViewsProvider.collectClickableViews(viewProvider))
        adView?.setNativeAd(nativeAd)
        mediaView?.setMediaContent(nativeAd.mediaContent)
    }

    override fun unbindNativeView(viewProvider: MaticooNativeViewWrapper) {
        val clickableViews = clickableViewsProvider.collectClickableViews(viewProvider)

        clickableViews.forEach { it.setOnClickListener(null) }

        this.adView.clearCachedView()
        this.mediaView.clearCachedView()
    }

    override fun destroy() {
        nativeAd.destroy()
    }
}
