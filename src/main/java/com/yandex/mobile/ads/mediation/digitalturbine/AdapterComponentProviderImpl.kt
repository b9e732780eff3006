/*
 * Supplies an AdapterComponent around one DigitalTurbineSdkInitializer, which is created lazily on
 * first request and then reused by every later component.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class AdapterComponentProviderImpl internal constructor(): DigitalTurbineAdapterProvider {
    private val initializer: Lazy<DigitalTurbineSdkInitializer> = lazy { DigitalTurbineSdkInitializer() }

    override fun getAdapterProvider(): AdapterComponent {
        return AdapterComponent(initializer.value)
    }
}
