// Stands in for ExoPlayer 2.8's DefaultBandwidthMeter: passed to the data source factories, measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
