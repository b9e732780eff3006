// Stands in for ExoPlayer 2.8's MediaCodecAudioRenderer: MediaPlayer decodes by itself, so it only has to exist.
package com.google.android.exoplayer2.audio;

import android.content.Context;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public class MediaCodecAudioRenderer implements Renderer {

    public MediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector) {
    }
}
