/*
 * Same shape as dtr but keyed by placement id; its nested listener's error overload takes only a
 * description, with no numeric code.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface dtx {

    void a(@NonNull Activity activity);

    void destroy();

    boolean a();

    interface dta {

        void a(@NonNull String placementId);

        void a(@NonNull String placementId, @NonNull String description);

        void b(@NonNull String placementId);

        void c(@NonNull String placementId);

        void d(@NonNull String placementId);
    }
}
