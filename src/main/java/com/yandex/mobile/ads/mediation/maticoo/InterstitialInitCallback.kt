/*
 * Continues an interstitial load after the SDK initialization step reports back: an error becomes
 * a load failure, and success starts the placement load through the adapter's manager.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

internal class InterstitialInitCallback(private val extrasParser: ExtrasParser,
                                        private val adapter: MaticooInterstitialAdapter,
                                        private val context: Context,
                                        private val placementId: String,
                                        private val listener: MediatedInterstitialAdapterListener,
    ) : MaticooLoadCallback {
    override fun onError(code: Int, errorMessage: String) {
        listener.onInterstitialFailedToLoad(adapter.errorFactory.createError(code, errorMessage))
    }

    override fun onSuccess() {
        val biddingId = extrasParser.biddingId
        val maticooListener = InterstitialInstanceListener(placementId, listener)
        // Stored before loading so that the adapter's show and invalidate steps use this same
        // listener instance.
        adapter.interstitialAd = maticooListener
        // The cast holds because the adapter rejects non-Activity contexts before it creates this
        // callback.
        adapter.manager.load(context as Activity, placementId, biddingId, maticooListener)
    }
}
