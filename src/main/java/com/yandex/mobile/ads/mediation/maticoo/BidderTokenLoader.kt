/*
 * Resolves a bidder token for the placement id parsed from the mediation extras and reports the
 * token or an error to the listener.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

internal class BidderTokenLoader(
    private val loader: MaticooStringResolver
) {
    fun loadBidderToken(extras: Map<String, String>, listener: MediatedBidderTokenLoadListener) {
        try {
            val identifiers = ExtrasParser(mapOf(), extras).getCredentials()
            val placementId = identifiers?.placementId

            // A null id, including when no credentials are parsed, fails without calling the
            // resolver; a loaded token is passed with a null second argument.
            if (placementId != null) {
                listener.onBidderTokenLoaded(loader.resolve(placementId), null)
            } else {
                listener.onBidderTokenFailedToLoad("Failed to load bidder token, empty placement id received")
            }
        } catch (e: Exception) {
            // Exceptions from parsing, resolving or the listener itself are reported as a failure
            // carrying the exception's text.
            listener.onBidderTokenFailedToLoad(e.toString())
        }
    }
}
