package com.pelvorix.updateNotification.presenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    object DialogCompLambdas {
        /**
         * The cast is unchecked because composableLambdaInstance returns a general lambda type;
         * DialogCompLambda1 must take exactly these three parameters.
         */
        @Suppress("UNCHECKED_CAST")
        internal val lambda_1: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
            composableLambdaInstance(772348545, false, DialogCompLambda1) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    }
}
