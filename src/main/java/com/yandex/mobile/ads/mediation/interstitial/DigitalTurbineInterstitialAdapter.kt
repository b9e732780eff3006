package com.yandex.mobile.ads.mediation.interstitial

// Entry point for the Digital Turbine interstitial adapter.
class DigitalTurbineInterstitialAdapter : com.yandex.mobile.ads.mediation.digitalturbine.DigitalTurbineInterstitialAdapter()
