// Stands in for ExoPlayer 2.8's MediaSource: what a player is prepared with (the stand-in sources are BaseMediaSource).
package com.google.android.exoplayer2.source;

public interface MediaSource {

    /** Names a period of a source in MediaSourceEventListener calls. */
    final class MediaPeriodId {
    }
}
