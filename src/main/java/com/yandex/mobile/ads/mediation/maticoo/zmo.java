/*
 * Empty final class; only the implicit default constructor exists.
 */
package com.yandex.mobile.ads.mediation.maticoo;

public final class zmo {

}
