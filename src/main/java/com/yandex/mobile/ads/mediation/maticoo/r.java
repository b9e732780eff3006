package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider;

public final class r {

    @NonNull
    final MediatedNativeAdViewProvider a;

    r(@NonNull final MediatedNativeAdViewProvider provider) {
        this.a = provider;
    }
}
