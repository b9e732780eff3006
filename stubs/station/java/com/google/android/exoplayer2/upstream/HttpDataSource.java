// Stands in for ExoPlayer 2.8's HttpDataSource: only its Factory type is named by the station.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
