/*
 * Empty final class with no members; dtn keeps one as a field.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

public final class dtm {

}
