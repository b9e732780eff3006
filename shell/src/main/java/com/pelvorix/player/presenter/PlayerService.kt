package com.pelvorix.player.presenter

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.pelvorix.IMsg
import com.pelvorix.androidAuto.data.AAutoStaticVar
import com.pelvorix.androidAuto.domain.interactors.GetBroadcastServers
import com.pelvorix.vast.domain.interactors.events.OnAdPlayerError

/**
 * Holds the radio player and the second player, which plays the audio ads; registers itself in the
 * companion iMsg so the ad flow can hand the radio back.
 */
class PlayerService : Service(), IMsg {
    private var player: ExoPlayer? = null

    override fun onCreate() {
        super.onCreate()
        iMsg = this
        // The radio plays the stream from the same server list as RadioService.
        GetBroadcastServers.invoke()
        player = ExoPlayer.Builder(this).build()
        // Kept in the companion so static callers such as StartAdPlayerFromURL can reach it; it is
        // null until onCreate.
        adPlayer = ExoPlayer.Builder(this).build().apply {
            addListener(object : Player.Listener {
                // Any ad playback error hands control to OnAdPlayerError with this service.
                override fun onPlayerError(error: PlaybackException) {
                    OnAdPlayerError.invoke(this@PlayerService)
                }
            })
        }
    }

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        adPlayer?.release()
    }

    override fun notifyAboutMsg(msg: Int) {

    }

    /**
     * MSG_PLAY_AFTER_AD clears the ended ad from the second player, so the next ad's progress starts
     * from nothing, and starts the radio stream again; other codes are ignored.
     */
    override fun handleMessage(msg: Int) {
        when (msg) {
            MSG_PLAY_AFTER_AD -> {
                adPlayer?.clearMediaItems()
                // Falls back to an empty URL while the server list has not loaded.
                val url = AAutoStaticVar.listBroadcastServers?.result?.get(AAutoStaticVar.currentServer)?.urlStream ?: ""
                player?.setMediaItem(MediaItem.fromUri(url))
                player?.prepare()
                player?.play()
            }
        }
    }

    companion object {
        @JvmField
        var iMsg: IMsg? = null

        @JvmField
        var adPlayer: ExoPlayer? = null

        const val MSG_PLAY_AFTER_AD = 6
    }
}
