/*
 * Generic contract: a(context) returns a non-null view of type V.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface v<V extends View> {

    @NonNull
    V a(@NonNull Context context);
}
