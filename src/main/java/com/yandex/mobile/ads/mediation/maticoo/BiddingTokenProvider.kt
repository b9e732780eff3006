package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.core.MaticooAds

/**
 * Provider for generating bidding tokens for Maticoo ads.
 *
 * This class implements the MaticooStringResolver interface
 * and provides functionality to generate bidding tokens for a given placement ID.
 *
 * @see MaticooStringResolver
 */
class BiddingTokenProvider : MaticooStringResolver {

    /**
     * Returns a bidding token for a given placement ID.
     *
     * @param placementId The unique identifier for the ad placement.
     * @return The bidding token for the specified placement ID.
     */
    override fun resolve(placementId: String): String {
        // The current time is sampled on each call, so repeated calls for one placement pass
        // different timestamps to the SDK.
        val currentTimeMillis = System.currentTimeMillis()
        return MaticooAds.getBiddingToken(placementId, currentTimeMillis)
    }
}
