/*
 * Builds MediatedAdRequestError values in two ways. The static a fixes code 2 with the fallback
 * Unknown reason, while the instance a keeps the caller's code with the fallback Internal error.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

import java.util.Objects;

public final class a_2 {

    @NonNull
    private final zmp a = new zmp();

    @NonNull
    public static MediatedAdRequestError a(@Nullable final String description) {
        // Objects.toString substitutes the fallback only for null; an empty description passes
        // through, giving code 2 with an empty message.
        return new MediatedAdRequestError(2, Objects.toString(description, "Unknown reason"));
    }

    @NonNull
    @SuppressWarnings("SameParameterValue")
    public final MediatedAdRequestError a(
            final int code,
            @Nullable final String description
    ) {
        return new MediatedAdRequestError(code, Objects.toString(description, "Internal error"));
    }

}
