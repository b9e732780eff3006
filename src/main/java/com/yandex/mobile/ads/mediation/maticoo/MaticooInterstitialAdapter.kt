/*
 * Connects the SDK's interstitial to the mediation interface. loadInterstitial checks the context
 * and credentials, applies consent, records the placement id and starts SDK initialization.
 * InterstitialInitCallback then stores an instance listener in interstitialAd and has the manager
 * load. showInterstitial needs both the placement id and that listener, isLoaded needs the
 * placement id, and onInvalidate unregisters the listener and clears both.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * InterstitialInitCallback reads errorFactory and manager through the adapter it is given.
 */
open class MaticooInterstitialAdapter internal constructor(
    internal val errorFactory: MaticooErrorFactory,
    internal val manager: InterstitialAdManager,
    private val tokenLoader: BidderTokenLoader,
    private val privacySettingsConfigurator: MaticooInitializer,
    private val initializer: MaticooInterstitialLoader,
    private val startupInitializer: MaticooStartupInitializer
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader, MediatedAdapterInitializer {

    constructor() : this(
        MaticooErrorFactory(),
        Dependencies.getInterstitialManager(),
        BidderTokenLoader(Dependencies.getBiddingTokenProvider()),
        Dependencies.getPrivacySettings(),
        Dependencies.getSdkInitializer(),
        MaticooStartupInitializer(Dependencies.getSdkInitializer())
    )

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("1.8.5.6")
            .setNetworkName("maticoo")
            .setNetworkSdkVersion("1.8.5.6")
            .build()
    }

    /**
     * Written by InterstitialInitCallback when initialization succeeds; null before that and after
     * onInvalidate.
     */
    internal var interstitialAd: InterstitialInstanceListener? = null
    private var placementId: String? = null

    override suspend fun initialize(
        context: Context,
        map: Map<String, String>
    ): MediatedAdapterInitializationResult {
        return startupInitializer.initialize(context, map)
    }

    /**
     * Tokens come from the token loader, which uses only the extras.
     */
    override fun loadBidderToken(context: Context, extras: Map<String, String>, listener: MediatedBidderTokenLoadListener) {
        tokenLoader.loadBidderToken(extras, listener)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        // A non-Activity context fails at once, since InterstitialInitCallback later casts the
        // context to Activity.
        if (context !is Activity) {
            listener.onInterstitialFailedToLoad(
                MaticooErrorFactory.createUnknownError(
                    "Zmaticoo SDK requires an Activity context to initialize"
                )
            )
            return
        }

        try {
            val parser = ExtrasParser(localExtras, serverExtras)

            val identifiers = parser.credentials

            if (identifiers == null) {
                listener.onInterstitialFailedToLoad(
                    MaticooErrorFactory.createUnknownError(
                        "Zmaticoo SDK requires appKey/instanceId parameter to initialize"
                    )
                )
                return
            }


            privacySettingsConfigurator.configure(context, parser.userConsent)

            val appKey = identifiers.appKey
            val placementId = identifiers.placementId
            // Recorded before initialization answers, so isLoaded already asks the manager about
            // this placement while the load is pending.
            this.placementId = placementId

            // The callback gets the parser, so the bidding id is read only once initialization
            // succeeds.
            initializer.load(
                context,
                appKey,
                InterstitialInitCallback(
                    parser,
                    this,
                    context,
                    placementId,
                    listener
                )
            )
        } catch (error: Throwable) {
            // Exceptions raised while setting up the load become an unknown load error with the
            // exception's message.
            listener.onInterstitialFailedToLoad(
                MaticooErrorFactory.createUnknownError(
                    error.message
                )
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        val currentPlacementId = placementId
        val currentListener = interstitialAd
        // Showing is skipped with no callback unless a placement and a listener are stored and the
        // manager reports the ad available.
        if (currentPlacementId != null && currentListener != null && isLoaded()) {
            manager.show(currentPlacementId, currentListener)
        }
    }

    override fun isLoaded(): Boolean {
        return manager.isAvailable(placementId)
    }

    /**
     * If either value is null the manager skips unregistering, but both fields are still cleared.
     */
    override fun onInvalidate() {
        manager.invalidate(placementId, interstitialAd)
        interstitialAd = null
        placementId = null
    }
}
