// Stands in for ExoPlayer 2.8's DefaultHttpDataSourceFactory: carried into the media sources, not read.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
