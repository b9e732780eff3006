/*
 * Listener with one method taking a zmg native ad, two taking the SDK's Error type, plus click and
 * impression callbacks.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

public interface q {

    void a(@NonNull zmg nativeAd);

    void a(@NonNull com.maticoo.sdk.ad.utils.error.Error error);

    void b(@NonNull com.maticoo.sdk.ad.utils.error.Error error);

    void onAdClicked();

    void onAdImpression();

}
