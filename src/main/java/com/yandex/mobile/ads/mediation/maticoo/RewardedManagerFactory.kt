/*
 * Builds a rewarded manager over the given loader with a new router and fresh registries.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class RewardedManagerFactory(private val facade: RewardedVideoLoader) {

    fun createRewardedManager() = RewardedAdManager(
        facade,
        MaticooLoadEventRouter(InstanceListenerRegistry(), MaticooEventListenerRegistry()),
    )
}
