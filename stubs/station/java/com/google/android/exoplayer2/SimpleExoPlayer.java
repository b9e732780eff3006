// Stands in for ExoPlayer 2.8's SimpleExoPlayer: hands playback on to the platform's MediaPlayer and
// reports its progress to the listeners as ExoPlayer states (BUFFERING, READY, ENDED, IDLE) and errors.
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** Path prefix of file Uris that name an asset of the app (file:///android_asset/...). */
    private static final String ASSET_PATH = "/android_asset/";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    private int audioStreamType = AudioManager.STREAM_MUSIC;
    // Bumped by prepare, stop, release and errors, so a source opening that was posted earlier is dropped.
    private int generation;
    private boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    /** Buffers at once; the MediaPlayer is opened on the main looper right after, so settings made just after prepare still apply. */
    @Override
    public void prepare(final MediaSource mediaSource) {
        if (released) {
            return;
        }
        closeMediaPlayer();
        // Unlike ExoPlayer, which opens a source on its own playback thread, the source is opened
        // in a post to the main looper here, and the id check drops that post if prepare, stop,
        // release or an error came first.
        final int id = ++generation;
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (id == generation) {
                open(mediaSource);
            }
        });
    }

    @Override
    public void stop() {
        generation++;
        closeMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        closeMediaPlayer();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // MediaPlayer refuses a volume while preparing; onPrepared applies it then.
        if (mediaPlayer != null && playbackState != STATE_BUFFERING) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Takes effect from the next source opened (one prepared just before this call included). */
    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    private void open(MediaSource mediaSource) {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer) {
                mp.setVolume(volume, volume);
                if (playWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setPlaybackState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new IOException("MediaPlayer error " + what + ", extra " + extra));
            }
            return true;
        });
        try {
            if (!(mediaSource instanceof BaseMediaSource)) {
                throw new IOException("No media source to play");
            }
            BaseMediaSource source = (BaseMediaSource) mediaSource;
            player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(audioStreamType).build());
            player.setLooping(source.isLooping());
            setDataSource(player, source.getUri());
            player.prepareAsync();
        } catch (IOException e) {
            fail(e);
        } catch (RuntimeException e) {
            // MediaPlayer rejects an unusable source with IllegalArgumentException / IllegalStateException.
            fail(new IOException(e));
        }
    }

    private void setDataSource(MediaPlayer player, Uri uri) throws IOException {
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PATH) && context != null) {
            try (AssetFileDescriptor asset = context.getAssets().openFd(path.substring(ASSET_PATH.length()))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    player.setDataSource(asset);
                } else {
                    player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                }
            }
        } else {
            player.setDataSource(uri.toString());
        }
    }

    private void fail(IOException cause) {
        generation++;
        closeMediaPlayer();
        setPlaybackState(STATE_IDLE);
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void closeMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
