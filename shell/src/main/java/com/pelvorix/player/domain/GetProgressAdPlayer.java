package com.pelvorix.player.domain;

import androidx.media3.exoplayer.ExoPlayer;

import com.pelvorix.player.presenter.PlayerService;
import com.pelvorix.vast.data.VastConfig;

public class GetProgressAdPlayer {

    /**
     * Stores the second player's position as a percentage of its duration, 0–100, in
     * VastConfig.adPlayerProgress; while the duration is not known yet the value is left as it is.
     */
    public static void invoke() {

        ExoPlayer adPlayer = PlayerService.adPlayer;
        if (adPlayer == null) return;

        long duration = adPlayer.getDuration();
        // getDuration is not positive while the length is unknown. Multiplying before dividing
        // keeps long precision: 15000 ms of 30000 ms gives 1500000 / 30000 = 50.
        if (duration > 0) VastConfig.adPlayerProgress = adPlayer.getCurrentPosition() * 100 / duration;

    }

}
