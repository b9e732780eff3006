/*
 * Declares one method taking a non-null context and a logging flag that may be null.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface a0 {

    void a(
            @NonNull Context context,
            @Nullable Boolean isLoggingEnabled
    );
}
