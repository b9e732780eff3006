package com.yandex.mobile.ads.mediation.digitalturbine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

import java.util.Objects;

/**
 * Builds request errors for the caller, filling in a default description.
 */
public final class dtn {

    @NonNull
    private final dtm a = new dtm();

    /**
     * Creates a {@link MediatedAdRequestError} with the given code; a missing description
     * is replaced by "Internal error".
     */
    @NonNull
    @SuppressWarnings("SameParameterValue")
    public final MediatedAdRequestError a(
            final int code,
            @Nullable final String description
    ) {
        // A null description becomes "Internal error"; an empty string is kept as is.
        return new MediatedAdRequestError(code, Objects.toString(description, "Internal error"));
    }

}
