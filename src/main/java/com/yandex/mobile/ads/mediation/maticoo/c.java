/*
 * One method takes an activity, zone id and zma callback; zma's onSuccess takes nothing, and its
 * failure form carries an int code and message.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface c {

    void a(
            @NonNull Activity activity,
            @NonNull String zoneId,
            @NonNull zma loadCallback
    );

    interface zma {

        void onSuccess();

        void a(int errorCode, @NonNull String errorMessage);
    }
}
