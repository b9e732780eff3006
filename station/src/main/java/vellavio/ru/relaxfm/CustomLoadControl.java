/*
 * Decides for ExoPlayer when to keep loading and when to start playback, from buffer limits given
 * in milliseconds and kept in microseconds. Loading uses hysteresis held in isBuffering, which the
 * player's prepare, stop and release callbacks reset to false.
 */
package vellavio.ru.relaxfm;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Load control with its own buffer limits for the live stream: loading goes on until maxBufferMs
 * is buffered and starts again below minBufferMs; playback starts once bufferForPlaybackMs (after
 * a rebuffer bufferForPlaybackAfterRebufferMs) is buffered, at once when that is 0.
 */
public class CustomLoadControl implements LoadControl {

    private final DefaultAllocator allocator;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;

    /**
     * Hysteresis flag: true from when the buffer falls below the minimum until it reaches the
     * maximum.
     */
    private boolean isBuffering;

    public CustomLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                             long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        // Multiplying by 1000L widens to long first; 3,000,000 ms times an int 1000 would overflow
        // past 2,147,483,647.
        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
    }

    @Override
    public void onPrepared() {
        // Resetting here makes each new playback begin from not buffering until the first check
        // below the minimum.
        isBuffering = false;
    }

    @Override
    public void onStopped() {
        isBuffering = false;
    }

    @Override
    public void onReleased() {
        isBuffering = false;
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // With min 15 s and max 30 s: 10 s buffered sets true, 20 s keeps the previous answer, 30
        // s sets false.
        if (bufferedDurationUs < minBufferUs) {
            isBuffering = true;
        } else if (bufferedDurationUs >= maxBufferUs) {
            isBuffering = false;
        }
        return isBuffering;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        // A threshold of 0 or below starts playback at once; otherwise the buffer must reach it,
        // using the rebuffer threshold after a stall.
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }
}
