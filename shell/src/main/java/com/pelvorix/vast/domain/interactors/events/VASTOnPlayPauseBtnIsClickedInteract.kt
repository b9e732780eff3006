/*
 * Play/pause click handler called like a function through its companion; its body is empty.
 */
package com.pelvorix.vast.domain.interactors.events

import android.content.Context

class VASTOnPlayPauseBtnIsClickedInteract {
    companion object {
        operator fun invoke(ctx: Context) {
        }
    }
}
