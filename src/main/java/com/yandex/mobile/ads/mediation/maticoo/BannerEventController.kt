package com.yandex.mobile.ads.mediation.maticoo

/**
 * Holds at most one listener; every notify is a no-op when none is set.
 */
internal class BannerEventController {
    private var listener: MaticooBannerCallback? = null

    fun setListener(listener: MaticooBannerCallback) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    /**
     * Each notify call maps to a different callback name: impression to onClicked, click to
     * onClosed, left-app to onShown.
     */
    fun notifyImpression() {
        listener?.onClicked()
    }

    fun notifyAdClicked() {
        listener?.onClosed()
    }

    fun notifyLeftApplication() {
        listener?.onShown()
    }
}
