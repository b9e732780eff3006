package com.yandex.mobile.ads.mediation.maticoo

/**
 * Process-wide singletons created lazily on first use, so adapters share one SDK initializer and
 * one manager per ad format.
 */
internal object Dependencies {

    val component: BannerManager by lazy {
        BannerManagerFactory(adapterFactory).createBannerManager()
    }
    val rewardedManager: RewardedAdManager by lazy {
        RewardedManagerFactory(assetsFactory).createRewardedManager()
    }
    val startupHandler: InterstitialAdManager by lazy {
        InterstitialManagerFactory(tokenFactory).createInterstitialManager()
    }
    /**
     * A single instance, so every adapter initializes the SDK through the same object.
     */
    val sdkInitializer: MaticooSdkInitializer by lazy {
        InitializationSource()
    }
    val adapterFactory: BannerAdProviderImpl by lazy {
        BannerAdProviderImpl()
    }
    val tokenFactory: MaticooInterstitialAdProvider by lazy {
        MaticooInterstitialAdProvider()
    }
    val assetsFactory: RewardedVideoLoader by lazy {
        RewardedVideoLoader()
    }
    val privacyConfigurator: MaticooStringResolver by lazy {
        BiddingTokenProvider()
    }
    val privacySettings: MaticooInitializer by lazy {
        GdprConsentSetter()
    }
    val adLoaderFactory: NativeAdLoaderProvider by lazy {
        NativeAdLoaderProvider()
    }
}
