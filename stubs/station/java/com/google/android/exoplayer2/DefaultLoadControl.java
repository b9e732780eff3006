// Stands in for ExoPlayer 2.8's DefaultLoadControl: holds its allocator and keeps the interface's defaults.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Loading and playback start at once here; ExoPlayer's class waits for its buffer thresholds.
 */
public class DefaultLoadControl implements LoadControl {

    private final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }
}
