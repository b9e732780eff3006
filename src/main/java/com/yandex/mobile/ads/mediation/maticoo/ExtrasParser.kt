package com.yandex.mobile.ads.mediation.maticoo

import org.json.JSONObject

/**
 * Extras parser for Maticoo network.
 *
 * @constructor Creates a new extras parser.
 * @param localExtras Local extras.
 * @param serverExtras Server extras.
 */
internal class ExtrasParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {

    /**
     * Get user consents from local extras.
     *
     * @return User consents.
     */
    fun getUserConsent(): Boolean? {
        val userConsentObject = localExtras["user_consent"]
        return if (userConsentObject is Boolean) userConsentObject else null
    }

    fun getCredentials(): MaticooIdentifiers? {
        val appKey = serverExtras["app_key"]
        val placementId = serverExtras["placement_id"]
        // Separate keys win only when both are non-empty; otherwise composite_id is tried.
        return if (!appKey.isNullOrEmpty() && !placementId.isNullOrEmpty()) {
            MaticooIdentifiers(appKey, placementId)
        } else {
            // Fallback: app key and placement id joined by "/"
            val compositeId = serverExtras["composite_id"] ?: return null
            // For example "abc/123" gives app key "abc" and placement "123"; parts after the
            // second are ignored, and a value with no "/" gives null. Empty parts such as "/123"
            // are not rejected.
            val parts = compositeId.split("/")
            return if (parts.size > 1) {
                MaticooIdentifiers(parts[0], parts[1])
            } else {
                null
            }
        }
    }

    /**
     * Is the ad sound disabled.
     *
     * @return `true` if sound is disabled, `false` otherwise.
     */
    fun isSoundDisabled(): Boolean {
        val value = serverExtras["ad_sound_enabled"]
        // Sound counts as enabled only for a case-insensitive "true"; a missing or other value
        // means muted.
        return !java.lang.Boolean.parseBoolean(value)
    }

    fun getBiddingId(): String? {
        return try {
            // Malformed JSON or a missing bid_id throws and yields null, as do an empty value and
            // the literal "null".
            serverExtras["bidding_data"]
                ?.let(::JSONObject)
                ?.getString("bid_id")
                ?.takeIf { it.isNotEmpty() && it != "null" }
        } catch (e: Exception) {
            null
        }
    }
}
