/*
 * Gathers the ad root, icon, title, body, call-to-action and media views in that order and drops
 * the null ones, so the list may be shorter than six or empty.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.view.View

internal class ClickableViewsProvider {

    fun collectClickableViews(viewProvider: MaticooNativeViewWrapper): List<View> {
        return mutableListOf<View?>().apply {
            add(viewProvider.viewProvider.nativeAdView)
            add(viewProvider.viewProvider.iconView)
            add(viewProvider.viewProvider.titleView)
            add(viewProvider.viewProvider.bodyView)
            add(viewProvider.viewProvider.callToActionView)
            add(viewProvider.viewProvider.mediaView)
        }.filterNotNull()
    }
}
