/*
 * Reads the network identifiers from the server extras and the privacy flags from the local extras
 * of one ad request. app_id and slot_id are used when both are non-blank, and composite_id is the
 * fallback. A privacy flag is null unless it is stored as a Boolean.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class MediationExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    fun getIdentifiers(): DigitalTurbineIdentifiers? {
        // Try split parameters first
        var appId = serverExtras["app_id"]
        var slotId = serverExtras["slot_id"]

        // If split parameters not found, try composite format "appId|slotId"
        if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
            // For example, "123|abc" gives ("123", "abc"), and "123|abc|x" gives the same pair
            // because extra parts are ignored. "123|", "|abc" and "123" all give null.
            val compositeIds = serverExtras["composite_id"]
                ?.takeIf { it.isNotBlank() }
                ?.split("|")
                ?.takeIf { it.size >= 2 }
                ?.let { parts ->
                    val composedAppId = parts[0].takeIf { it.isNotBlank() }
                    val composedSlotId = parts[1].takeIf { it.isNotBlank() }
                    if (composedAppId != null && composedSlotId != null) {
                        composedAppId to composedSlotId
                    } else {
                        null
                    }
                }

            // If the composite form also fails, the split values are kept, so a blank one makes
            // the result below null.
            if (compositeIds != null) {
                appId = compositeIds.first
                slotId = compositeIds.second
            }
        }

        // A missing or blank value in either field yields null, which the adapter rejects.
        return if (!appId.isNullOrBlank() && !slotId.isNullOrBlank()) {
            DigitalTurbineIdentifiers(appId = appId, slotId = slotId)
        } else {
            null
        }
    }

    fun getUserConsent(): Boolean? {
        // Any value that is not a Boolean, such as the string "true", is read as null rather than
        // as consent.
        return localExtras["user_consent"] as? Boolean
    }

    fun getAgeRestrictedUser(): Boolean? {
        return localExtras["age_restricted_user"] as? Boolean
    }

    internal class DataParserFactory {
        /**
         * Builds a new parser for each request from that request's extras.
         */
        fun create(
            localExtras: Map<String, Any>,
            serverExtras: Map<String, String>,
        ): MediationExtrasParser = MediationExtrasParser(localExtras, serverExtras)
    }

}
