// Stands in for ExoPlayer 2.8's Allocator: the type LoadControl.getAllocator returns.
package com.google.android.exoplayer2.upstream;

public interface Allocator {
}
