package com.pelvorix

/**
 * Process-wide state and settings shared by the native side; the callbacks are set by the React side.
 */
object StaticVariables {
    /**
     * Subscribers get no pre-roll. Only the store side may set this; it starts unset.
     */
    @JvmField
    var subscriptionIsActive = false

    /**
     * Shows the ad SDK's ad; called when the pre-roll filter passes or no partner ad could be shown.
     */
    @JvmField
    var callbackYandexAd: () -> Unit = {}

    /**
     * Starts the radio again after an audio ad.
     */
    @JvmField
    var callbackPlayPlayer: () -> Unit = {}

    /**
     * Stops the radio while the banner ad is shown; may be left unset.
     */
    @JvmField
    var callbackStopPlayer: (() -> Unit)? = null

    /**
     * Addresses of the servers; runs point them at another host.
     */
    @JvmField
    var urlUpdateInfo = "https://www.volnafm.example/design/images/APK/update_apps.json"
    /**
     * The trailing slash must stay, because Retrofit rejects a base URL that lacks it.
     */
    @JvmField
    var url101Api = "https://101.ru/api/"
    /**
     * RetrofitHelper reads url101Api once when it is first used, so later changes do not reach
     * Retrofit.
     */
    @JvmField
    var urlTitlesSocket = "wss://101.ru:8133/?channelName=channelchannel100&type=android"
}
