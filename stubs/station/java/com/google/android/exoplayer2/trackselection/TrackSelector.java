// Stands in for ExoPlayer 2.8's TrackSelector: passed to ExoPlayerFactory, which does not need it.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
