/*
 * Declares four operations keyed by string ids: a(activity, zoneId, adMarkup), a(adUnitId),
 * a(zoneId, b0 eventRouter) and a boolean b(zoneId). Nested zma lists seven callbacks taking a
 * placement id, one overload also carrying an int error code and message.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface e0 {

    void a(
            @NonNull Activity activity,
            @NonNull String zoneId,
            @NonNull String adMarkup
    );

    void a(@NonNull String adUnitId);

    void a(
            @NonNull String zoneId,
            @NonNull b0 eventRouter
    );

    boolean b(@NonNull String zoneId);

    interface zma {

        void a(@NonNull String placementId);

        void a(@NonNull String placementId, int errorCode, @NonNull String errorMessage);

        void b(@NonNull String placementId);

        void c(@NonNull String placementId);

        void d(@NonNull String placementId);

        void e(@NonNull String placementId);

        void f(@NonNull String placementId);
    }
}
