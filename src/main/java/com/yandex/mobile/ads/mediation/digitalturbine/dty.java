/*
 * Declares one no-argument method a() whose dtk result is non-null.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import androidx.annotation.NonNull;

public interface dty {

    @NonNull
    dtk a();
}
