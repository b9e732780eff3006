/*
 * Declares a(activity, zoneId), which may return null and whose result type is zmb.zma rather than
 * the nested zmt.zma, plus a(BannerAd) taking the SDK banner. Nested zma has a nullable BannerAd
 * getter, a method taking a nullable zmq, and one taking a bid response string. zma_2 lists five
 * callbacks.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.maticoo.sdk.ad.banner.BannerAd;

public interface zmt {

    @Nullable
    zmb.zma a(
            @NonNull Activity activity,
            @NonNull String zoneId
    );

    void a(@NonNull BannerAd bannerAd);

    interface zma {

        @Nullable BannerAd a();

        void a(@Nullable zmq controller);

        void a(@NonNull String bidResponse);

        interface zma_2 {

            void a();

            void a(@NonNull String description);

            void a(@NonNull String zoneId, int errorCode, @NonNull String errorMessage);

            void b();

            void c();
        }
    }
}
