/*
 * Holds the adapter collaborators as lazily created singletons, so each is built on first access
 * and then reused by every adapter that reads it. The three managers are built from the providers
 * declared below them, so reading a manager also creates its provider. Kotlin's default lazy
 * initialization is synchronized across threads.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal object Dependencies {

    val bannerManager: BannerManager by lazy {
        BannerManagerFactory(bannerAdProvider).createBannerManager()
    }
    val rewardedManager: RewardedAdManager by lazy {
        RewardedManagerFactory(rewardedVideoLoader).createRewardedManager()
    }
    val interstitialManager: InterstitialAdManager by lazy {
        InterstitialManagerFactory(interstitialAdProvider).createInterstitialManager()
    }
    val sdkInitializer: MaticooSdkInitializer by lazy {
        InitializationSource()
    }
    val bannerAdProvider: BannerAdProviderImpl by lazy {
        BannerAdProviderImpl()
    }
    val interstitialAdProvider: MaticooInterstitialAdProvider by lazy {
        MaticooInterstitialAdProvider()
    }
    val rewardedVideoLoader: RewardedVideoLoader by lazy {
        RewardedVideoLoader()
    }
    val biddingTokenProvider: MaticooStringResolver by lazy {
        BiddingTokenProvider()
    }
    val privacySettings: MaticooInitializer by lazy {
        GdprConsentSetter()
    }
    val adLoaderFactory: NativeAdLoaderProvider by lazy {
        NativeAdLoaderProvider()
    }
}
