/*
 * Draws the update dialog as a card: a white rounded column with a grey border, holding the
 * message above a row of two text buttons. The card is a private composable lambda, and
 * DialogCompContent passes it on wherever a plain three-argument function is expected. Each button
 * sends its click through customClickable to the hide action or the update action.
 */
package com.pelvorix.updateNotification.presenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Body of DialogComp's AnimatedVisibility, in the shape ComposableSingletons wraps with
 * composableLambdaInstance (a function of scope, composer and change flags): the update message,
 * "later" (DialogCompHideAction hides the dialog) and "update" (DialogCompUpdateAction opens the
 * store link).
 */
object DialogCompContent : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * The cast assumes content is a ComposableLambda. Scope, composer and change flags go through
     * unchanged, so the runtime tracks this call like any other composable call.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(scope, composer, changed)
    }
}

/**
 * Modifier order matters here. The outer padding keeps a 24 dp margin outside the card, the
 * background and border share the same 12 dp rounded shape, and the 20 dp padding sits inside the
 * border.
 */
private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .background(Color.White, shape)
            .border(1.dp, Color.LightGray, shape)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BasicText(
            text = "Доступна новая версия приложения",
            style = TextStyle(color = Color.Black, fontSize = 18.sp, textAlign = TextAlign.Center)
        )
        // The column's horizontal alignment centres this row under the message as well.
        Row(modifier = Modifier.padding(top = 16.dp)) {
            // customClickable comes before padding, so the 12 dp padding is part of each button's
            // tap area.
            BasicText(
                text = "Позже",
                modifier = Modifier
                    .customClickable(DialogCompHideAction)
                    .padding(12.dp),
                style = TextStyle(color = Color.Gray, fontSize = 16.sp)
            )
            // Laid out like the left button; only colour and weight differ.
            BasicText(
                text = "Обновить",
                modifier = Modifier
                    .customClickable(DialogCompUpdateAction)
                    .padding(12.dp),
                style = TextStyle(color = Color(0xFF1E88E5), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
        }
    }
}
