/*
 * Declares three methods, a to c, each taking only a placement id.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

public interface e {

    void a(@NonNull String placementId);

    void b(@NonNull String placementId);

    void c(@NonNull String placementId);
}
