// Stands in for ExoPlayer 2.8's BaseMediaSource: here the common base of the stand-in sources, carrying
// the Uri the player hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** True when the media should start again each time it ends. */
    public boolean isLooping() {
        return false;
    }
}
