package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import com.maticoo.sdk.ad.utils.error.Error
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/**
 * Callback for native ad loading events.
 *
 * This class handles loading events and forwards them to the adapter listener,
 * creating the native ad assets and the mediated native ad on success.
 *
 * @param context Context used to create the ad assets.
 * @param errorFactory Factory for creating error objects.
 * @param mediatedNativeAdapterListener Listener for the native ad.
 * @param maticooAdAssetsFactory Factory for creating native ad assets.
 * @param maticooNativeAdRendererFactory Factory for creating native ad renderers.
 * @param maticooMediatedNativeAdFactory Factory for creating mediated native ads.
 */
class MaticooNativeAdLoadCallback(
    private val context: Context,
    private val errorFactory: MaticooErrorFactory,
    private val mediatedNativeAdapterListener: MediatedNativeAdapterListener,
    private val maticooAdAssetsFactory: MaticooUtils,
    private val maticooNativeAdRendererFactory: NativeAdRendererFactory,
    private val maticooMediatedNativeAdFactory: MaticooTrackerHelper,
) : MaticooNativeAdListener {
    /**
     * Called when the load operation fails.
     *
     * @param error Error that occurred. Can be `null`.
     */
    override fun onAdLoadFailed(error: Error?) {
        // A null SDK error is still reported, as code 0 with "Unknown reason", so the listener
        // always gets a failure callback.
        val mediatedError = if (error == null) {
            MediatedAdRequestError(
                0,
                "Unknown reason",
            )
        } else {
            errorFactory.createError(
                error.code,
                error.message,
            )
        }
        mediatedNativeAdapterListener.onAdFailedToLoad(mediatedError)
    }

    /**
     * Called when an impression is generated.
     */
    override fun onAdImpression() {
        mediatedNativeAdapterListener.onAdImpression()
    }

    /**
     * Called when an attempt to display the ad has failed.
     *
     * @param error Error that occurred. Can be `null`.
     */
    override fun onAdShowFailed(error: Error?) {
        val mediatedError = if (error == null) {
            MediatedAdRequestError(
                0,
                "Unknown reason",
            )
        } else {
            errorFactory.createError(
                error.code,
                error.message,
            )
        }
        mediatedNativeAdapterListener.onAdFailedToLoad(mediatedError)
    }

    /**
     * Called when the ad is clicked.
     */
    override fun onAdClicked() {
        mediatedNativeAdapterListener.onAdClicked()
        // Every click is reported as both a click and a departure from the app, in that order.
        mediatedNativeAdapterListener.onAdLeftApplication()
    }

    /**
     * Called when the ad has been successfully loaded.
     *
     * @param nativeAd The successfully loaded ad.
     */
    override fun onAdLoaded(nativeAd: NativeAdWrapper) {
        // Assets are converted with this callback's context before the mediated ad object is built
        // around the same native ad.
        val nativeAssets = maticooAdAssetsFactory.getNativeAssets(nativeAd.getAssets(), context)
        val contentAdObject = MaticooNativeAd(
            ad = nativeAd,
            nativeAdAssets = nativeAssets,
            viewBinder = MaticooNativeAdBinder(nativeAd),
        )
        mediatedNativeAdapterListener.onContentAdLoaded(contentAdObject)
    }
}
