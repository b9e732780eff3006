/*
 * One method takes a context, zone id and dta callback; dta has a no-argument a() and an
 * a(errorMessage) overload.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import androidx.annotation.NonNull;

public interface dtp {

    void a(
            @NonNull Context context,
            @NonNull String zoneId,
            @NonNull dta loadCallback
    );

    interface dta {

        void a();

        void a(@NonNull String errorMessage);
    }
}
