// Stands in for ExoPlayer 2.8's Renderer: the type of the array passed to ExoPlayerFactory.newInstance.
package com.google.android.exoplayer2;

public interface Renderer {
}
