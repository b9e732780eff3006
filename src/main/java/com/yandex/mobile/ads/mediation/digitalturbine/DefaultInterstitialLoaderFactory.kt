/*
 * Gives out a new interstitial loader on each getAdapter call; all of them share one SDK
 * initializer, which is created lazily on first use.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class DefaultInterstitialLoaderFactory : DigitalTurbineAdapterHolder {
    private val initializer: Lazy<DigitalTurbineSdkInitializer> = lazy {
        DigitalTurbineSdkInitializer()
    }

    override fun getAdapter(): DigitalTurbineInterstitialLoader {
        return DigitalTurbineInterstitialLoader(initializer.value)
    }
}
