/*
 * Builds an interstitial manager over the given facade with a new router and fresh registries.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class InterstitialManagerFactory(private val facade: MaticooInterstitialAdProvider) {
    fun createInterstitialManager() = InterstitialAdManager(
        facade,
        MaticooEventRouter(InstanceListenerRegistry(), EventListenerRegistry())
    )
}
