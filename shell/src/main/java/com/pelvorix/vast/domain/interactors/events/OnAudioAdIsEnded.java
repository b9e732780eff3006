/*
 * Runs when an audio ad finishes. It closes the banner, sends the complete and player-finish
 * tracking events, and clears the active-ad flag. It then resumes the main player through the
 * shared play callback and, if the player service has a message handler, sends it
 * MSG_PLAY_AFTER_AD.
 */
package com.pelvorix.vast.domain.interactors.events;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.StaticVariables;
import com.pelvorix.player.presenter.PlayerService;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.domain.interactors.inner.CloseAdBanner;
import com.pelvorix.vast.domain.interactors.inner.EndVastInteract;
import com.pelvorix.vast.domain.interactors.inner.StartPlayerAfterAd;
import com.pelvorix.vast.domain.interactors.inner.track.DoEvent;
import com.pelvorix.vast.domain.interactors.inner.track.DoEventFromAPI;

import java.lang.invoke.MethodHandles;

public class OnAudioAdIsEnded {

    public static void invoke(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        CloseAdBanner.invoke();

        DoEvent.invoke(context, "complete", 0L);

        // The player-finish call is skipped when no counter URLs were loaded; 0 is passed as the
        // percent.
        if (VastConfig.adAPICounters != null) DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getPlayerFinish(),
                0L,
                "getPlayerFinish");

        StartPlayerAfterAd.invoke();

        EndVastInteract.invoke();

        StaticVariables.callbackPlayPlayer.invoke();

        if (PlayerService.iMsg != null) PlayerService.iMsg.handleMessage(PlayerService.MSG_PLAY_AFTER_AD);

    }

}
