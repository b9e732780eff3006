// Stands in for ExoPlayer 2.8's MediaCodecSelector: the DEFAULT constant the renderer is built with.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
