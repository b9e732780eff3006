/*
 * Fades a centred dialog body in and out inside a full-size box. It also adds a click modifier
 * that gives no visual feedback.
 */
package com.pelvorix.updateNotification.presenter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

/**
 * composed lets remember keep one interaction source for each modified element, and the null
 * indication suppresses the ripple.
 */
fun Modifier.customClickable(onClick: () -> Unit) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(interactionSource = interactionSource, indication = null) { onClick() }
}

@Composable
fun DialogComp(paddingValues: PaddingValues = PaddingValues(top = 20.dp), visible: Boolean = true) {
    val interactionSource = remember { MutableInteractionSource() }

    // Padding comes before fillMaxSize, so the box fills the space left after the 20 dp top inset
    // by default.
    Box(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        // When visible turns false, the content fades out and then leaves composition.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ComposableSingletons.DialogCompLambdas.content(this, currentComposer, 0)

        }
    }
}
