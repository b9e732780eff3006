package com.pelvorix.player.domain;

import android.os.Build;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.pelvorix.AppLogger;
import com.pelvorix.player.presenter.PlayerService;

import java.lang.invoke.MethodHandles;

public class StartAdPlayerFromURL {

    /**
     * Plays url on the second player, the one for ads; it exists only while PlayerService runs.
     */
    public static void invoke(String url) {

        // MethodHandles.lookup needs API 26, so older devices skip the log entry; the logged name
        // is this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        ExoPlayer adPlayer = PlayerService.adPlayer;
        if (adPlayer == null) return;

        adPlayer.setMediaItem(MediaItem.fromUri(url));
        adPlayer.prepare();
        adPlayer.play();

    }

}
