/*
 * Loads a Maticoo native ad for the mediation layer. loadAd checks for an Activity, takes the app
 * key and placement from the server extras, and initializes the SDK with the app key. Once that
 * succeeds, it asks a loader from NativeAdLoaderProvider to load the placement, using a listener
 * built by MaticooCacheHelper. Every failure along the way goes to onAdFailedToLoad. getAdObject
 * wraps nativeAd with the placement id as the ad unit id and returns null while nativeAd is unset.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.nativead.NativeAd
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

internal open class MaticooNativeAdapter(
    private val errorFactory: MaticooErrorFactory = MaticooErrorFactory(),
    private val maticooAdLoaderFactory: NativeAdLoaderProvider = Dependencies.adLoaderFactory,
    private val initializer: MaticooInterstitialLoader = Dependencies.sdkInitializer,
    private val adapterListenerFactory: MaticooCacheHelper = MaticooCacheHelper(),
) : MediatedNativeAdapter() {

    /**
     * Exposed as a plain Java field; getAdObject returns null for as long as it stays null.
     */
    @JvmField
    @Suppress("VisibleForTests")
    internal var nativeAd: NativeAd? = null

    private var placementId: String? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("1.8.5.6")
            .setNetworkName("maticoo")
            .setNetworkSdkVersion("1.8.5.6")
            .build()
    }

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        @Suppress("TooGenericExceptionCaught")
        if (context !is Activity) {
            mediatedNativeAdapterListener.onAdFailedToLoad(
                errorFactory.createUnknownError("Zmaticoo SDK requires an Activity context to initialize")
            )
            return
        }
        try {
            val extrasParser = ExtrasParser(localExtras, serverExtras)
            // Null when app_key or placement_id is missing or empty and composite_id is absent or
            // has no "/". For example, composite_id "abc/123" yields app key "abc" and placement
            // "123".
            val identifiers = extrasParser.getCredentials()
            if (identifiers == null) {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    errorFactory.createUnknownError("Zmaticoo SDK requires appKey/instanceId parameter to initialize")
                )
                return
            }

            val appKey = identifiers.getAppKey()
            val actualPlacementId = identifiers.getPlacementId()
            // Stored before the SDK callback runs, so getAdObject can report it as the ad unit id.
            placementId = actualPlacementId
            // True unless ad_sound_enabled parses as true, so a missing value mutes the ad.
            val isMuted = extrasParser.isSoundDisabled()
            initializer.load(
                context,
                appKey,
                object : MaticooInterstitialLoader.MaticooLoadCallback {
                    override fun onSuccess() {
                        val listener = adapterListenerFactory.create(
                            context,
                            errorFactory,
                            mediatedNativeAdapterListener,
                            MaticooUtils(),
                        )
                        maticooAdLoaderFactory.createLoader(
                            context,
                            NativeAdLoadedCallback(this@MaticooNativeAdapter)
                        ).load(actualPlacementId, isMuted, listener)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        mediatedNativeAdapterListener.onAdFailedToLoad(errorFactory.createError(errorCode, errorMessage))
                    }
                }
            )
        } catch (error: Throwable) {
            mediatedNativeAdapterListener.onAdFailedToLoad(errorFactory.createUnknownError(error.message))
        }
    }

    override fun getAdObject(): MediatedAdObject? {
        val nativeAd = nativeAd ?: return null
        return MediatedAdObject(
            nativeAd,
            MediatedAdObjectInfo.Builder()
                .setAdUnitId(placementId)
                .build()
        )
    }
}
