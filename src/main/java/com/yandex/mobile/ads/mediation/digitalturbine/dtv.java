/*
 * Declares one method taking a non-null context plus two Boolean flags, logging and privacy,
 * either of which may be null.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface dtv {

    void a(
            @NonNull Context context,
            @Nullable Boolean isLoggingEnabled,
            @Nullable Boolean isPrivacyAllowed
    );
}
