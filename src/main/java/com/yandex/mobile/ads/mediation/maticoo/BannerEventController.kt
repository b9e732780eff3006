/*
 * Holds at most one banner event callback and forwards impression, click and leave-application
 * events to it. With no callback set, or after clearListener, each notify call does nothing.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal class BannerEventController {
    private var listener: MaticooBannerCallback? = null

    fun setListener(listener: MaticooBannerCallback) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    fun notifyImpression() {
        listener?.onAdImpression()
    }

    fun notifyAdClicked() {
        listener?.onAdClicked()
    }

    fun notifyLeftApplication() {
        listener?.onAdLeftApplication()
    }
}
