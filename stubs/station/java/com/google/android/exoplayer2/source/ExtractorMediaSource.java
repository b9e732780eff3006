// Stands in for ExoPlayer 2.8's ExtractorMediaSource: a plain media file or stream, given by its Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource extends BaseMediaSource {

    /** Load errors of this source; the body is empty so a listener overrides only what it needs. */
    public interface EventListener {

        default void onLoadError(IOException error) {
        }
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        // Never calls onLoadError; the real source reports load errors to it.
        super(uri);
    }
}
