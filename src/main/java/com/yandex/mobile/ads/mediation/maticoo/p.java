/*
 * a() and b() return the package-level zma, named in full since the nested p.zma would otherwise
 * shadow it; only b() may return null. Two methods take an r, which holds a
 * MediatedNativeAdViewProvider. Nested p.zma has five nullable methods: four Strings and one
 * Drawable.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface p {

    @NonNull
    com.yandex.mobile.ads.mediation.maticoo.zma a();

    void a(@NonNull r nativeViewWrapper);

    void b(@NonNull r nativeViewWrapper);

    @Nullable
    com.yandex.mobile.ads.mediation.maticoo.zma b();

    void destroy();

    interface zma {

        @Nullable
        String a();

        @Nullable
        String b();

        @Nullable Drawable c();

        @Nullable
        String d();

        @Nullable
        String e();
    }
}
