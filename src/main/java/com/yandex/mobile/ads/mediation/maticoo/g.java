/*
 * Same four operations as e0, but with a d event router and b keyed by ad unit id. Its nested zma
 * has six callbacks, a to e plus an error overload with an int code and message, one fewer than
 * e0's.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface g {

    void a(@NonNull String adUnitId);

    void a(
            @NonNull Activity activity,
            @NonNull String zoneId,
            @NonNull String adMarkup
    );

    boolean b(@NonNull String adUnitId);

    void a(
            @NonNull String zoneId,
            @NonNull d eventRouter
    );

    interface zma {

        void a(@NonNull String placementId);

        void a(@NonNull String placementId, int errorCode, @NonNull String errorMessage);

        void b(@NonNull String placementId);

        void c(@NonNull String placementId);

        void d(@NonNull String placementId);

        void e(@NonNull String placementId);
    }
}
