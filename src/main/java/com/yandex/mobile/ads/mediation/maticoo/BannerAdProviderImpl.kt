package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.view.View
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.ad.banner.BannerAdOptions
import com.maticoo.sdk.ad.utils.error.Error

/**
 * Implementation of the banner loader for Maticoo ads.
 *
 * This class provides methods to load, set, and manage Maticoo banner ads.
 * It handles the lifecycle of banner ads, including creation, destruction,
 * and configuration based on the provided activity and placement ID.
 *
 */
internal class BannerAdProviderImpl : MaticooBannerLoader {

    /** Wrapper class for the banner ad instance
     *
     * @property view The Maticoo banner ad instance
     */
    class MaticooBannerAdInstance(private val view: BannerAd) :
        MaticooBannerLoader.BannerAdHolder {

        /**
         * Get the current banner ad instance
         *
         * @return The Maticoo banner ad instance
         */
        override fun getBannerAd(): BannerAd {
            // This returns the wrapped SDK view, so callers can attach or destroy it directly.
            return view
        }

        /**
         * Load the banner ad
         *
         * @param placementId The unique identifier for the ad placement
         */
        override fun loadBanner(placementId: String) {
            // The placementId argument is not used. The placement is already fixed in the BannerAd
            // options at construction.
            view.loadAd()
        }

        /**
         * Set a listener for banner ad events
         *
         * @param listener The BannerController implementation to handle banner events
         */
        override fun setListener(listener: BannerController?) {
            // Passing null clears the SDK listener, because a null adapter is forwarded as is.
            val yandexListener = listener?.let { BannerAdListenerAdapter(it) }
            view.setAdListener(yandexListener)
        }
    }

    /**
     * Adapter class to map Maticoo's BannerAdListener to Yandex's BannerController interface.
     *
     * This adapter implements the Maticoo ad listener and translates its callbacks
     * into the corresponding methods defined by our internal BannerController interface.
     *
     * @property listener The BannerController implementation that will receive the translated ad events
     */
    class BannerAdListenerAdapter(private val listener: BannerController) : BannerAdListener() {
        /**
         * Called when an ad is clicked.
         *
         * @param instanceId The instance ID of the ad placement
         */
        override fun onBannerAdClicked(instanceId: String) {
            listener.onAdClicked()
            listener.onAdLeftApplication()
        }

        /**
         * Called when an ad fails.
         *
         * @param placementId The ID of the ad placement
         * @param error The error that occurred
         */
        override fun onBannerAdFailed(placementId: String, error: Error) {
            // The SDK error's code and message are forwarded unchanged, together with the
            // placement id.
            listener.onAdFailed(placementId, error.code, error.message)
        }

        /**
         * Called when an ad is ready.
         *
         * @param placementId The ID of the ad placement
         * @param view The view of the banner ad
         */
        override fun onBannerAdReady(placementId: String, view: View) {
            listener.onAdLoaded(placementId)
        }

        /**
         * Called when an ad is shown.
         *
         * @param placementId The ID of the ad placement
         */
        override fun onBannerAdShow(placementId: String) {
            listener.onAdShown()
        }
    }

    /**
     * Load a banner ad for the specified activity and placement ID.
     *
     * @param activity The Activity in which the banner ad will be displayed
     * @param placementId The unique identifier for the ad placement
     * @return A MaticooBannerAdInstance containing the created banner ad
     */
    override fun load(activity: Activity, placementId: String): MaticooBannerAdInstance {
        val bannerAdOptionsBuilder = BannerAdOptions.Builder(placementId).apply {
            // The banner has no close control and does not refresh by itself, so each new ad needs
            // a fresh load.
            setCanCloseAd(false)
            setAutoRefresh(false)
        }

        val bannerAd = BannerAd(activity, bannerAdOptionsBuilder.build())
        return MaticooBannerAdInstance(bannerAd)
    }

    /**
     * Destroys the banner ad instance.
     *
     * @param bannerAd The banner ad instance to be destroyed
     */
    override fun destroyBanner(bannerAd: BannerAd) {
        // This destroys the given banner. The instance must not be loaded or shown again
        // afterwards.
        bannerAd.destroy()
    }
}
