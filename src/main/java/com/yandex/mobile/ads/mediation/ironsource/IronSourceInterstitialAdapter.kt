/*
 * Loads and shows IronSource interstitials through the LevelPlay interstitial controller, for
 * direct loads and for prefetches alike. A load reads the identifiers from the extras, applies
 * privacy settings, releases the previous listener wrapper and builds a new one, then starts SDK
 * initialization. The new wrapper is registered with the controller for the placement only after
 * initialization succeeds. prefetchAd stores a prefetch wrapper and then runs an ordinary load.
 * showInterstitial and getAdObject depend on state set by an earlier load, and onInvalidate
 * releases and clears that state.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetcher
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/** Mediated interstitial adapter implementation for IronSource. */
open class IronSourceInterstitialAdapter(
    private val errorFactory: IronSourceErrorFactory = IronSourceErrorFactory(),
    private val initializer: IronSourceInitializer = IronSourceServiceLocator.initializer(),
    private val adapterInfoProvider: IronSourceAdapterInfoProvider = IronSourceAdapterInfoProvider(),
    private val privacySettingsConfigurator: IronSourcePrivacySettingsConfigurator =
        IronSourceServiceLocator.privacySettingsConfigurator(),
    private val levelPlayInterstitialController: LevelPlayInterstitialController =
        IronSourceServiceLocator.levelPlayInterstitialController(),
    private val startupInitializer: StartupInitializer = StartupInitializer(initializer)
) : MediatedInterstitialAdapter(), MediatedAdapterPrefetcher, MediatedAdapterInitializer {

    /**
     * Created anew on every load with that load's listener and the current prefetch wrapper, so a
     * load after prefetch reports to its own listener.
     */
    private var loadedAdapter: IronSourceInterstitialListener? = null
    /**
     * Placement of the latest load that got past the identifier check, kept even if initialization
     * then fails; null until then, and showInterstitial and getAdObject return early while it is
     * null.
     */
    private var placementName: String? = null
    /**
     * Set only by prefetchAd and never cleared except by onInvalidate; while it is set, every load
     * failure is also reported to it.
     */
    private var prefetchListener: PrefetchListenerWrapper? = null

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Exceptions thrown while parsing extras, applying settings or calling initialize are
        // caught at the end and reported as a load failure to both listeners.
        try {
            val requestParams =
                IronSourceRequestParams(
                    localExtras,
                    serverExtras,
                )
            val adIdentifiers = requestParams.adIdentifiers()
            // Missing identifiers end the load before any settings or state change, so the
            // previous wrapper and placementName stay in place.
            if (adIdentifiers == null) {
                errorFactory
                    .createError(
                        "IronSource SDK requires appKey/instanceId parameter to initialize",
                    )
                    .let { mediatedAdRequestError ->
                        listener.onInterstitialFailedToLoad(mediatedAdRequestError)
                        prefetchListener?.onFailed(
                            mediatedAdRequestError.code,
                            mediatedAdRequestError.description,
                        )
                    }
                return
            }
            privacySettingsConfigurator.apply(context, requestParams.sdkSettings(), requestParams.sdkExtras())
            val appKey = adIdentifiers.appKey
            val placementName = adIdentifiers.placementName
            this.placementName = placementName
            // The previous wrapper, null on the first load, is handed to release before the new
            // one replaces it; onInvalidate does the same.
            levelPlayInterstitialController.release(loadedAdapter)
            loadedAdapter =
                IronSourceInterstitialListener(
                    listener,
                    errorFactory,
                    prefetchListener,
                )
            // The success callback reads loadedAdapter when it runs, not when initialize is
            // called. If onInvalidate ran in between, nothing is registered. If a newer load
            // replaced the wrapper, that newer wrapper is registered under this call's placement.
            initializer.initialize(
                context,
                appKey,
                { initError ->
                    errorFactory.createError(initError.errorMessage).let { error ->
                        listener.onInterstitialFailedToLoad(error)
                        prefetchListener?.onFailed(error.code, error.description)
                    }
                },
                {
                    loadedAdapter?.let { nonNullLoadedAdapter ->
                        levelPlayInterstitialController.registerListener(
                            nonNullLoadedAdapter,
                            placementName,
                        )
                    }
                },
            )
        } catch (throwable: Throwable) {
            errorFactory.createError(throwable.message).let { error ->
                listener.onInterstitialFailedToLoad(error)
                prefetchListener?.onFailed(error.code, error.description)
            }
        }
    }

    /**
     * Startup initialization goes through StartupInitializer, which by default wraps the same
     * initializer that loads use.
     */
    override suspend fun initialize(
        context: Context,
        extras: Map<String, String>,
    ): MediatedAdapterInitializationResult = startupInitializer.initialize(context, extras)

    override fun prefetchAd(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedAdapterPrefetchListener
    ) {
        // Replaces any earlier prefetch wrapper, so only the latest prefetch caller is notified.
        prefetchListener = PrefetchListenerWrapper(listener, PrefetchRequestFactory())
        // The no-op listener and empty local extras mean the server extras alone supply the
        // identifiers, and results reach the prefetch caller only through the wrapper.
        loadInterstitial(context, NoOpInterstitialListener(), emptyMap(), extras)
    }

    override fun showInterstitial(activity: Activity) {
        // Does nothing when no load has set a placement or when onInvalidate has cleared the
        // wrapper.
        placementName?.let { name ->
            loadedAdapter?.let { listener ->
                levelPlayInterstitialController.show(activity, name, listener)
            }
        }
    }

    override fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.build()

    /**
     * Availability comes from the controller alone and does not check placementName.
     */
    override fun isLoaded(): Boolean = levelPlayInterstitialController.isAvailable()

    override fun getAdObject(): MediatedAdObject? {
        val name = placementName ?: return null
        // Returns null when the SDK has no info for the stored placement; otherwise the placement
        // name serves as the ad unit id.
        val info = IronSource.getInterstitialPlacementInfo(name) ?: return null
        return MediatedAdObject(
            info,
            MediatedAdObjectInfo.Builder()
                .setAdUnitId(name)
                .build(),
        )
    }

    override fun onInvalidate() {
        levelPlayInterstitialController.release(loadedAdapter)
        loadedAdapter = null
        prefetchListener = null
    }

    override fun getShouldTrackImpressionAutomatically(): Boolean = false
}
