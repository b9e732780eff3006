// Stand-in for SoLoader's com.facebook.soloader.SoLoader (com.facebook.soloader:soloader): native
// libraries cannot be loaded on the JVM, so there is nothing to initialise.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, ExternalSoMapping externalSoMapping) {
    }
}
