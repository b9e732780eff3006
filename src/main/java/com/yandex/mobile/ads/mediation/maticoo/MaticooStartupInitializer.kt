/*
 * Turns the callback-based SDK initialization into a suspending call that returns a
 * MediatedAdapterInitializationResult. It requires an Activity and an app key from the server
 * extras, then resumes with Success or Failure from the initializer's callback.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class MaticooStartupInitializer(private val initializer: MaticooSdkInitializer) {

    suspend fun initialize(
        context: Context,
        extras: Map<String, String>,
    ): MediatedAdapterInitializationResult {
        // Each resume is guarded by isActive, so a cancelled coroutine or a second callback is
        // never resumed again. No cancellation handler is registered, so cancelling does not stop
        // a pending SDK load.
        return suspendCancellableCoroutine { continuation ->
            if (context !is Activity) {
                if (continuation.isActive) {
                    // Failure code 2 is used for the context and missing-identifier cases, while
                    // SDK errors keep their own code.
                    continuation.resume(
                        MediatedAdapterInitializationResult.Failure(
                            2,
                            "Context is not Activity",
                        )
                    )
                }
                return@suspendCancellableCoroutine
            }
            @Suppress("TooGenericExceptionCaught")
            try {
                // The local extras are empty here because only the credentials are read.
                val identifiers = ExtrasParser(emptyMap(), extras).getCredentials()
                if (identifiers == null) {
                    if (continuation.isActive) {
                        continuation.resume(
                            MediatedAdapterInitializationResult.Failure(
                                2,
                                "Maticoo identifiers are null",
                            )
                        )
                    }
                    return@suspendCancellableCoroutine
                }
                initializer.load(
                    context = context,
                    appKey = identifiers.getAppKey(),
                    listener = object : MaticooInterstitialLoader.MaticooLoadCallback {
                        // Success is reported only through this callback, so the coroutine stays
                        // suspended until the initializer answers.
                        override fun onSuccess() {
                            if (continuation.isActive) {
                                continuation.resume(MediatedAdapterInitializationResult.Success)
                            }
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            if (continuation.isActive) {
                                continuation.resume(
                                    MediatedAdapterInitializationResult.Failure(errorCode, errorMessage)
                                )
                            }
                        }
                    }
                )
            } catch (error: Throwable) {
                // Exceptions thrown synchronously map to code 0, with a fallback message when
                // localizedMessage is null.
                if (continuation.isActive) {
                    continuation.resume(
                        MediatedAdapterInitializationResult.Failure(
                            0,
                            error.localizedMessage ?: "Failed to initialize Maticoo SDK",
                        )
                    )
                }
            }
        }
    }
}
