/*
 * Loads one banner for the mediation layer and keeps just enough state to expose it and destroy
 * it. loadBanner checks the context and credentials, applies consent, creates the layout holder
 * and starts SDK initialization with the app key. Only on success does the manager load the banner
 * into that holder, with a listener that reports to mediation. getAdObject and onInvalidate read
 * the holder, placement id and listener kept in fields.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.banner.BannerAd
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo

open class MaticooBannerAdapter internal constructor(
    private val errorFactory: MaticooErrorFactory,
    private val manager: BannerManager,
    private val privacySettingsConfigurator: MaticooInitializer,
    private val initializer: MaticooInterstitialLoader,
    private val startupInitializer: MaticooStartupInitializer
) : MediatedBannerAdapter(), MediatedAdapterInitializer {

    /**
     * Default constructor that takes its collaborators from Dependencies; the startup initializer
     * wraps an SDK initializer also taken from Dependencies.
     */
    constructor() : this(
        MaticooErrorFactory(),
        Dependencies.getBannerManager(),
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
     * Set only in the success callback, so it stays null if initialization fails or has not
     * answered yet; onInvalidate passes it to destroyBanner as it is.
     */
    private var bannerListener: MaticooBannerAdListener? = null
    private var placementId: String? = null
    /**
     * Assigned before initialization is requested, so a holder is kept even while loading;
     * getAdObject still returns null until the holder has a BannerAd.
     */
    private var currentAd: MaticooBannerAd? = null


    override suspend fun initialize(
        context: Context,
        map: Map<String, String>
    ): MediatedAdapterInitializationResult {
        return startupInitializer.initialize(context, map)
    }

    override fun loadBanner(
        context: Context,
        listener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {

        if (context !is Activity) {
            listener.onAdFailedToLoad(
                MaticooErrorFactory.createUnknownError(
                    "Zmaticoo SDK requires an Activity context to initialize"
                )
            )
            return
        }
        try {
            val parser = ExtrasParser(localExtras, serverExtras)

            val identifiers = parser.credentials

            // Without credentials the load fails before consent is set or the SDK is touched.
            if (identifiers == null) {
                listener.onAdFailedToLoad(
                    MaticooErrorFactory.createUnknownError(
                        "Zmaticoo SDK requires appKey/instanceId parameter to initialize"
                    )
                )
                return
            }
            privacySettingsConfigurator.configure(context, parser.userConsent)

            val placementId = identifiers.placementId
            this.placementId = placementId
            val holder = manager.createBannerLayout(context, placementId)

            currentAd = holder
            initializer.load(
                context,
                identifiers.appKey,
                object : MaticooLoadCallback {
                    // Uses the captured local placementId and holder rather than the fields, so
                    // clearing the fields in onInvalidate does not change what this load targets.
                    override fun onSuccess() {
                        val bannerAdListener = MaticooBannerAdListener(
                            holder,
                            listener
                        )
                        bannerListener = bannerAdListener
                        manager.loadBanner(
                            placementId,
                            bannerAdListener,
                            holder
                        )
                    }

                    override fun onError(code: Int, message: String) {
                        listener.onAdFailedToLoad(errorFactory.createError(code, message))
                    }
                })
        } catch (error: Throwable) {
            // Exceptions raised while parsing extras, setting consent, creating the layout or
            // starting initialization become an unknown load error with the exception's message.
            listener.onAdFailedToLoad(
                MaticooErrorFactory.createUnknownError(
                    error.message
                )
            )
        }
    }

    override fun getAdObject(): MediatedAdObject? {
        val ad: BannerAd? = currentAd?.getBannerAd()
        return if (ad != null) {
            MediatedAdObject(
                ad,
                MediatedAdObjectInfo.Builder()
                    .setAdUnitId(placementId)
                    .build()
            )
        } else {
            null
        }
    }

    /**
     * Destroys the SDK banner only when the holder has one, then clears all three fields so that
     * getAdObject returns null.
     */
    override fun onInvalidate() {
        val ad: BannerAd? = currentAd?.getBannerAd()
        if (ad != null) {
            manager.destroyBanner(placementId, ad, bannerListener)
        }
        bannerListener = null
        currentAd = null
        placementId = null
    }
}
