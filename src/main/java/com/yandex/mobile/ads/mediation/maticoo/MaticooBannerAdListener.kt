/*
 * Adapts banner callbacks to the mediation adapter listener and serves as both the event callback
 * and the load error listener. Events pass straight through, and failures pass only the request
 * error.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError

internal class MaticooBannerAdListener(
    private val bannerLayout: MaticooBannerLoader.MaticooBannerAd,
    private val mediatedBannerAdapterListener: MediatedBannerAdapter.MediatedBannerAdapterListener
) : MaticooBannerCallback, MaticooErrorListener {

    override fun onAdImpression() {
        mediatedBannerAdapterListener.onAdImpression()
    }

    override fun onAdClicked() {
        mediatedBannerAdapterListener.onAdClicked()
    }

    override fun onAdLeftApplication() {
        mediatedBannerAdapterListener.onAdLeftApplication()
    }

    /**
     * The instance id is ignored because this listener is bound to a single banner layout.
     */
    override fun onAdFailed(instanceId: String, adRequestError: MediatedAdRequestError) {
        mediatedBannerAdapterListener.onAdFailedToLoad(adRequestError)
    }

    /**
     * Reports the banner as loaded with the current banner view.
     */
    override fun onAdLoaded(instanceId: String) {
        mediatedBannerAdapterListener.onAdLoaded(bannerLayout.getBannerAd())
    }
}
