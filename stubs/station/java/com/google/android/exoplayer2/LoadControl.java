// Stands in for ExoPlayer 2.8's LoadControl: the buffering policy interface. MediaPlayer buffers by itself,
// so the stand-in player never consults it.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.Allocator;

public interface LoadControl {

    default void onPrepared() {
    }

    default void onStopped() {
    }

    default void onReleased() {
    }

    Allocator getAllocator();

    /**
     * These have no defaults in ExoPlayer 2.8, where every LoadControl method is abstract.
     */
    default boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        return true;
    }

    default boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        return true;
    }
}
