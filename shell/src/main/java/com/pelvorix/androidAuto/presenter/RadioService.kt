/*
 * Runs a media browser service that lists one playable radio item and plays its stream through
 * ExoPlayer, mirroring player state into a MediaSessionCompat. onCreate must build the player and
 * session and set sessionToken before clients can connect. onLoadChildren publishes the item
 * "radio_1", and the session callback turns that id into a stream URL from AAutoStaticVar and
 * hands it to playRadioStream. Play, pause and stop all go through playRadioStream or
 * onStopPlayer, and each of these pushes a new playback state. Title and cover come from
 * AAutoStaticVar, and handleMessage lets other code refresh them through the static iMsg
 * reference.
 */
package com.pelvorix.androidAuto.presenter

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.pelvorix.IMsg
import com.pelvorix.androidAuto.data.AAutoStaticVar
import com.pelvorix.androidAuto.domain.interactors.GetBroadcastServers
import com.pelvorix.androidAuto.domain.interactors.GetTitles

class RadioService: MediaBrowserServiceCompat(), IMsg {
    private var player: ExoPlayer? = null
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Last resolved stream URL, kept so onPlay can restart it; it is empty until onPlayFromMediaId
     * has run.
     */
    var url = ""
    override fun onCreate() {
        super.onCreate()
        // Publishes this instance through the companion so that holders of iMsg can call
        // handleMessage.
        iMsg = this
        GetBroadcastServers.invoke()
        GetTitles.invoke()
        player = ExoPlayer.Builder(this).build().apply {
            // The true flag lets ExoPlayer manage audio focus itself.
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(), true
            )
        }

        mediaSession = MediaSessionCompat(this, "RadioService").apply {
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )


            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                    // Only the id published by onLoadChildren starts playback; any other id is
                    // ignored.
                    if (mediaId == "radio_1") {
                        // A null server list or null result yields an empty URL.
                        url = AAutoStaticVar.listBroadcastServers?.result?.get(AAutoStaticVar.currentServer)?.urlStream?: ""
                        playRadioStream(url)
                    }
                }

                override fun onPlay() {
                    super.onPlay()
                    playRadioStream(url)
                }
                // Pause is handled as a full stop, so the next onPlay rebuilds the media item from
                // url.
                override fun onPause() {
                    onStopPlayer()
                }
                override fun onStop() {
                    onStopPlayer()
                }
            })

            isActive = true
        }
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)

        // Clients cannot connect until this token is set, so it has to come after the session is
        // built.
        sessionToken = mediaSession?.sessionToken
    }

    private fun onStopPlayer() {
        player?.stop()
        player?.clearMediaItems()
        mediaSession?.isActive = false
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
    }

    private fun updateMetadata(title: String = "Волна ФМ", url: String = "") {
        // Title and cover are read from AAutoStaticVar at call time, so calling this again after
        // they change refreshes what clients show.
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, AAutoStaticVar.currentTitle)
            .putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                AAutoStaticVar.currentCover
            )
            .build()
        mediaSession?.setMetadata(metadata)
    }

    private fun playRadioStream(url: String) {
        // Each call replaces the current item, so picking another server restarts the stream.
        player?.setMediaItem(MediaItem.fromUri(url))
        player?.prepare()
        player?.play()
        mediaSession?.isActive = true
        // PLAYING is reported as soon as play is requested, before the stream has buffered.
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        updateMetadata()
    }

    private fun updatePlaybackState(state: Int) {
        // Every state advertises the same actions; the position is unknown for a live stream and
        // the speed is 1.0.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY_PAUSE
            )
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
        mediaSession?.setPlaybackState(stateBuilder.build())
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return BrowserRoot("root", null)
    }

    /**
     * parentId is not checked, so every request, including the one for the root, gets the single
     * playable item.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

        val mediaDescription = MediaDescriptionCompat.Builder()
            .setMediaId("radio_1")
            .setTitle("Волна ФМ")
            .build()
        mediaItems.add(
            MediaBrowserCompat.MediaItem(
                mediaDescription,
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            )
        )
        result.sendResult(mediaItems)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSession?.release()
        player?.release()
    }


    override fun notifyAboutMsg(msg: Int) {

    }

    companion object {
        var iMsg: IMsg? = null
        const val MSG_SHOW_TITLES = 1000
    }
    /**
     * Only MSG_SHOW_TITLES is acted on; it rereads the title and cover into the session metadata.
     */
    override fun handleMessage(msg: Int) {
       when(msg){
           MSG_SHOW_TITLES->{
               Log.v("title5555", "2")
               updateMetadata()
           }
       }
    }





}
