/*
 * Connects the mediation interstitial API to a Digital Turbine fullscreen ad. loadInterstitial
 * parses the extras, applies the privacy flags and checks the identifiers. It then takes an ad
 * from the loader factory and starts loading it with a listener that forwards SDK callbacks. The
 * ad is kept in interstitialAd, which showInterstitial, isLoaded and onInvalidate read, so before
 * any load those calls do nothing or report false.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

open class DigitalTurbineInterstitialAdapter internal constructor(
    private val errorFactory: DigitalTurbineErrorFactory,
    private val loaderFactory: DigitalTurbineAdapterHolder,
    private val dataParserFactory: MediationExtrasParser.DataParserFactory,
    private val privacyConfigurator: DigitalTurbineInitializer,
) : MediatedInterstitialAdapter() {

    private var interstitialAd: DigitalTurbineFullscreenAd? = null

    /**
     * Wires in the shared loader factory and privacy configurator from DigitalTurbineFactories,
     * plus new error and parser factories.
     */
    constructor() : this(
        errorFactory = DigitalTurbineErrorFactory(),
        loaderFactory = DigitalTurbineFactories.getInterstitialLoaderFactory(),
        dataParserFactory = MediationExtrasParser.DataParserFactory(),
        privacyConfigurator = DigitalTurbineFactories.getPrivacyConfigurator(),
    )

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.3.7.0")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.3.7.0")
            .build()

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val parser = dataParserFactory.create(
                localExtras,
                serverExtras
            )
            // Pass user consent and age restriction settings to the privacy configurator
            privacyConfigurator.initialize(context, parser.getUserConsent(), parser.getAgeRestrictedUser())

            val identifiers = parser.getIdentifiers()
            val appId = identifiers?.appId
            val slotId = identifiers?.slotId

            // Validate required params
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2, "Digital Turbine SDK requires a valid app_id and slot_id"
                    )
                )
                return
            }

            val ad = loaderFactory.getAdapter()
            // The ad is stored before load is called, so onInvalidate can destroy it even while
            // loading is still in progress.
            interstitialAd = ad
            ad.load(context, appId, slotId, InterstitialListenerAdapter(slotId, listener, errorFactory))
        } catch (error: Throwable) {
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    2, error.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        // Does nothing if no ad was requested or if onInvalidate has already run.
        interstitialAd?.show(activity)
    }

    override fun isLoaded(): Boolean {
        // Comparing with true turns a missing ad into false.
        return (interstitialAd?.isLoaded() == true)
    }

    override fun onInvalidate() {
        interstitialAd?.destroy()
        // Clearing the field makes isLoaded false and showInterstitial a no-op until the next
        // load.
        interstitialAd = null
    }

}
