/*
 * Declares a(activity), destroy() and a boolean a(), plus a nested dta listener whose five methods
 * each take a zone id, one also an int code and description.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface dtr {

    void a(@NonNull Activity activity);

    void destroy();

    boolean a();

    interface dta {

        void a(@NonNull String zoneId);

        void a(@NonNull String zoneId, int code, @NonNull String description);

        void b(@NonNull String zoneId);

        void c(@NonNull String zoneId);

        void d(@NonNull String zoneId);
    }
}
