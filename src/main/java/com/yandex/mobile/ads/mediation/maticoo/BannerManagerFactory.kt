/*
 * Gives each BannerManager the shared loader facade but a new BannerController, registry and event
 * controller, so no two managers share listener state.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class BannerManagerFactory(facade: BannerAdProviderImpl) {
    private val facade: MaticooBannerLoader = facade

    fun createBannerManager(): BannerManager {
        return BannerManager(
            facade = facade,
            controller = BannerController(
                loadController = InstanceListenerRegistry(),
                eventController = BannerEventController(),
            )
        )
    }
}
