/*
 * Declares a single no-argument method a() returning a dte.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

public interface dts {

    dte a();
}
