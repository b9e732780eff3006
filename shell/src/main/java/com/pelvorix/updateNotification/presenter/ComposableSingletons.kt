package com.pelvorix.updateNotification.presenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    object DialogCompLambdas {
        /**
         * composableLambdaInstance returns a lambda of any arity, so it is stored as the Function3 it
         * already is; DialogCompContent must take exactly these three parameters.
         */
        internal val content: Function3<AnimatedVisibilityScope, Composer, Int, Any?> =
            composableLambdaInstance(772348545, false, DialogCompContent)
    }
}
