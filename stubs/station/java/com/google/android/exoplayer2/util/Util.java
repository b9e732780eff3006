// Stands in for ExoPlayer 2.8's Util: the content-type guess from a file name or extension.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /** DASH for .mpd, HLS for .m3u8, SmoothStreaming for .ism(l)[/manifest], anything else TYPE_OTHER. */
    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return C.TYPE_OTHER;
        }
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        }
        if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
