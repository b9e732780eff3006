/*
 * Handles a failed ad playback the same way as a finished one. It closes the banner and reports
 * the complete event. When counters are configured, it reports player finish to the counters API.
 * It then clears the active-ad flag so the filters can schedule the next ad.
 */
package com.pelvorix.vast.domain.interactors.events;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.domain.interactors.inner.CloseAdBanner;
import com.pelvorix.vast.domain.interactors.inner.EndVastInteract;
import com.pelvorix.vast.domain.interactors.inner.StartPlayerAfterAd;
import com.pelvorix.vast.domain.interactors.inner.track.DoEvent;
import com.pelvorix.vast.domain.interactors.inner.track.DoEventFromAPI;

import java.lang.invoke.MethodHandles;

public class OnAdPlayerError {


    public static void invoke(Context context) {

        // MethodHandles.lookup needs API 26, so the class name is logged only on Android O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        CloseAdBanner.invoke();

        DoEvent.invoke(context, "complete", 0L);

        if (VastConfig.adAPICounters != null) DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getPlayerFinish(),
                0L,
                "getPlayerFinish");

        StartPlayerAfterAd.invoke();

        EndVastInteract.invoke();

    }

}
