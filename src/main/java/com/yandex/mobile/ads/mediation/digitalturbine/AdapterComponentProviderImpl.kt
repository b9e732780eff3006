package com.yandex.mobile.ads.mediation.digitalturbine

internal class AdapterComponentProviderImpl internal constructor(): DigitalTurbineAdapterProvider {
    /**
     * Created once, on first use, and shared by every AdapterComponent this provider returns.
     */
    private val dependencies: Lazy<AdapterComponentDependencies> = lazy { AdapterComponentDependencies() }

    override fun getAdapterProvider(): AdapterComponent {
        return AdapterComponent(dependencies.value)
    }
}
