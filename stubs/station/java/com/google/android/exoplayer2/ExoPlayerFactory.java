// Stands in for ExoPlayer 2.8's ExoPlayerFactory: every player it makes is a SimpleExoPlayer over MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }

    /**
     * loadControl is ignored here; in ExoPlayer the player buffers by it.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer(context);
    }

    /** The renderers and the selector are not needed by MediaPlayer; without a context, assets can't be opened. */
    public static ExoPlayer newInstance(Renderer[] renderers, TrackSelector trackSelector) {
        return new SimpleExoPlayer(null);
    }
}
