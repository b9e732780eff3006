/*
 * Two callbacks keyed by placement id: a also carries a MediatedAdRequestError, while e carries
 * nothing more.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

public interface y {

    void a(
            @NonNull String placementId,
            @NonNull MediatedAdRequestError requestError
    );

    void e(@NonNull String placementId);
}
