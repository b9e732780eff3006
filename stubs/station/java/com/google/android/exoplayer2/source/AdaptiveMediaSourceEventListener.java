// Stands in for ExoPlayer 2.8's AdaptiveMediaSourceEventListener: the older name of MediaSourceEventListener.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener extends MediaSourceEventListener {
}
