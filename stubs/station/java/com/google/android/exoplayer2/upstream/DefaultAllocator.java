// Stands in for ExoPlayer 2.8's DefaultAllocator: given to the load controls; MediaPlayer keeps its own buffers.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
