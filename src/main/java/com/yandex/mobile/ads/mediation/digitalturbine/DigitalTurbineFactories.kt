/*
 * Keeps single shared instances of the interstitial loader factory, adapter provider and privacy
 * configurator, so every adapter built by the no-argument constructor uses the same objects.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal object DigitalTurbineFactories {
    private val interstitialLoaderFactory = DefaultInterstitialLoaderFactory()
    private val adapterProvider = AdapterComponentProviderImpl()
    /**
     * The other two instances exist once this object initializes, but the privacy configurator is
     * built only on the first getPrivacyConfigurator call.
     */
    private val privacyConfiguratorLazy: Lazy<DigitalTurbineInitializer> = lazy {
        DefaultPrivacyConfigurator()
    }

    fun getInterstitialLoaderFactory(): DefaultInterstitialLoaderFactory{
        return interstitialLoaderFactory
    }

    fun getPrivacyConfigurator() : DigitalTurbineInitializer{
        return privacyConfiguratorLazy.value
    }

    fun getAdapterProvider(): AdapterComponentProviderImpl {
        return adapterProvider
    }
}
