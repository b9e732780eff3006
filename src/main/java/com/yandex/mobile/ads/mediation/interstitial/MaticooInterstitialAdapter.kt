package com.yandex.mobile.ads.mediation.interstitial

// Entry point for the Maticoo interstitial adapter.
class MaticooInterstitialAdapter : com.yandex.mobile.ads.mediation.maticoo.MaticooInterstitialAdapter()
