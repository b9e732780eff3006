// Stands in for ExoPlayer 2.8's LoopingMediaSource: the wrapped source, played over and over.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource extends BaseMediaSource {

    public LoopingMediaSource(MediaSource childSource) {
        super(((BaseMediaSource) childSource).getUri());
    }

    @Override
    public boolean isLooping() {
        return true;
    }
}
