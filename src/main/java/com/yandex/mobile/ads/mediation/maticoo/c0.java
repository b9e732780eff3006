/*
 * Declares four methods, a to d, each taking only a non-null placement id.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

public interface c0 {

    void a(@NonNull String placementId);

    void b(@NonNull String placementId);

    void c(@NonNull String placementId);

    void d(@NonNull String placementId);
}
