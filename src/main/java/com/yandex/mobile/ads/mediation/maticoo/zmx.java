/*
 * One method maps a non-null bid token to a string that may be null.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface zmx {

    @Nullable
    String a(@NonNull String bidToken);
}
