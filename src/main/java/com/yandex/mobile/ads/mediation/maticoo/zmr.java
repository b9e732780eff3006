/*
 * Declares three void methods, a, b and c, none taking arguments.
 */
package com.yandex.mobile.ads.mediation.maticoo;

public interface zmr {

    void a();

    void b();

    void c();
}
