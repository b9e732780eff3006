/*
 * Adapts the network to the mediation rewarded-ad contract. loadRewardedAd parses the extras and
 * applies the privacy flags. It then checks the ids, obtains a controller from the provider,
 * stores it and starts loading with a wrapped listener. show, isLoaded and onInvalidate act only
 * on that stored controller, so they do nothing until a load gets past validation.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.monetization.ads.embedded.guava.annotations.VisibleForTesting
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

class DigitalTurbineRewardedAdapter @VisibleForTesting internal constructor(
    private val errorFactory: DigitalTurbineErrorFactory,
    private val loaderFactory: DigitalTurbineAdapterProvider,
    private val dataParserFactory: DataParserFactory,
    private val privacyConfigurator: DigitalTurbineInitializer,
) : MediatedRewardedAdapter() {
    /**
     * The public no-argument constructor wires in the default factories; the internal one lets
     * other collaborators be supplied.
     */
    constructor() : this(
        DigitalTurbineErrorFactory(),
        DigitalTurbineFactories.getAdapterProvider(),
        DataParserFactory(),
        DigitalTurbineFactories.getPrivacyConfigurator(),
    )

    /**
     * Set just before load is called and cleared by onInvalidate; a new load overwrites it without
     * destroying the earlier one.
     */
    private var spotController: DigitalTurbineRewardedAd? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.3.7.0")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.3.7.0")
            .build()
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val parser = dataParserFactory.buildParser(localExtras, serverExtras)
            // Privacy flags are applied before the id check, so they take effect even when the
            // load then fails.
            privacyConfigurator.initialize(context, parser.userConsent, parser.ageRestrictedUser)

            val appId = parser.identifiers?.appId
            val slotId = parser.identifiers?.slotId

            // Empty strings count as missing. For example, an appId of "" fails here, and the
            // provider is never asked for a controller.
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    errorFactory.createError("Digital Turbine SDK requires a valid app_id and slot_id")
                )
                return
            }

            // The controller is stored before load runs, so isLoaded and onInvalidate can reach it
            // while the load is still in progress.
            val adapter = loaderFactory.getAdapterProvider().apply { spotController = this }
            adapter.load(context, appId, slotId, RewardedAdapterListenerAdapter(slotId, mediatedRewardedAdapterListener))

        } catch (e: Throwable) {
            // Any throwable, including one from parsing or from the provider, becomes a load
            // failure; a null message becomes "Unknown reason".
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.createError(e.message ?: "Unknown reason")
            )
        }
    }

    override fun showRewardedAd(activity: Activity) {
        spotController?.show(activity)
    }

    override fun isLoaded(): Boolean {
        // Returns false when no controller is stored.
        return spotController?.isReady() == true
    }

    override fun onInvalidate() {
        spotController?.destroy()
        spotController = null
    }
}
