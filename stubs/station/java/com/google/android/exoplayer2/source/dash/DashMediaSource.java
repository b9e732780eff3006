// Stands in for ExoPlayer 2.8's DashMediaSource: a DASH manifest, given by its Uri.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
            MediaSourceEventListener eventListener) {
        // Keeps only the Uri; the real source uses every argument.
        super(manifestUri);
    }
}
