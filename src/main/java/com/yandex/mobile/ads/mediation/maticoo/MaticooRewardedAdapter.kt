/*
 * Loads and shows a Maticoo rewarded ad, and delegates adapter startup to
 * MaticooStartupInitializer and bidder tokens to BidderTokenLoader. A load checks for an Activity,
 * resolves credentials, applies the user consent and initializes the SDK by app key. It then hands
 * the placement, the bid id and a new RewardedAdListener to RewardedAdManager. placementId and
 * rewardedAd are kept between load and show, and onInvalidate passes both to the manager before
 * clearing them.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

internal open class MaticooRewardedAdapter(
    private val errorFactory: MaticooErrorFactory = MaticooErrorFactory(),
    private val manager: RewardedAdManager = Dependencies.rewardedManager,
    private val tokenLoader: BidderTokenLoader = BidderTokenLoader(Dependencies.biddingTokenProvider),
    private val privacySettingsConfigurator: MaticooInitializer = Dependencies.privacySettings,
    private val initializer: MaticooInterstitialLoader = Dependencies.sdkInitializer,
    private val startupInitializer: MaticooStartupInitializer = MaticooStartupInitializer(Dependencies.sdkInitializer),
) : MediatedRewardedAdapter(),
    MediatedBidderTokenLoader,
    MediatedAdapterInitializer {

    /**
     * Both fields are set during loadRewardedAd and cleared by onInvalidate; showRewardedAd needs
     * both to be non-null.
     */
    private var placementId: String? = null
    private var rewardedAd: RewardedAdListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("1.8.5.6")
            .setNetworkName("maticoo")
            .setNetworkSdkVersion("1.8.5.6")
            .build()
    }

    override suspend fun initialize(
        context: Context,
        extras: Map<String, String>,
    ): MediatedAdapterInitializationResult {
        return startupInitializer.initialize(context, extras)
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The context is not passed on, so the token depends only on the extras.
        tokenLoader.loadBidderToken(extras, listener)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        @Suppress("TooGenericExceptionCaught")
        if (context !is Activity) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.createUnknownError("Zmaticoo SDK requires an Activity context to initialize")
            )
            return
        }
        try {
            val extrasParser = ExtrasParser(localExtras, serverExtras)
            val identifiers = extrasParser.getCredentials()
            if (identifiers == null) {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    errorFactory.createUnknownError("Zmaticoo SDK requires appKey/instanceId parameter to initialize")
                )
                return
            }
            // Consent is applied before the SDK load; it is null when the local extras hold no
            // Boolean under user_consent.
            privacySettingsConfigurator.initialize(context, extrasParser.getUserConsent())

            val appKey = identifiers.getAppKey()
            val actualPlacementId = identifiers.getPlacementId()
            placementId = actualPlacementId

            initializer.load(
                context,
                appKey,
                object : MaticooInterstitialLoader.MaticooLoadCallback {
                    override fun onSuccess() {
                        val adEventListener = RewardedAdListener(actualPlacementId, mediatedRewardedAdapterListener)
                        // Kept so that show and onInvalidate pass the same listener instance to
                        // the manager.
                        rewardedAd = adEventListener
                        // The bid id is bid_id from the bidding_data JSON; a missing, empty or
                        // "null" value, or a JSON parse failure, gives null.
                        manager.load(context, actualPlacementId, extrasParser.getBiddingId(), adEventListener)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                            errorFactory.createError(errorCode, errorMessage)
                        )
                    }
                }
            )
        } catch (error: Throwable) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(errorFactory.createUnknownError(error.message))
        }
    }

    override fun showRewardedAd(activity: Activity) {
        // Before a load completes or after onInvalidate, show returns without doing anything; it
        // also does nothing when the manager reports the placement unavailable.
        val actualPlacementId = placementId ?: return
        val loadedRewardedAd = rewardedAd ?: return
        if (isLoaded) {
            manager.show(actualPlacementId, loadedRewardedAd)
        }
    }

    override fun isLoaded(): Boolean {
        // placementId may be null here, before a load or after invalidation, and the answer then
        // depends on the manager.
        return manager.isAvailable(placementId)
    }

    override fun onInvalidate() {
        // Called with the current values first, since both are nulled right after.
        manager.invalidate(placementId, rewardedAd)
        rewardedAd = null
        placementId = null
    }
}
