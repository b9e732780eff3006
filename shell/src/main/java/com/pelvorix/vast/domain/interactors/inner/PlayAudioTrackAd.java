/*
 * Starts the ad player on the URL in VastConfig.adSrcMP3, which is read at call time, so that
 * field must be set beforehand.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.player.domain.StartAdPlayerFromURL;
import com.pelvorix.vast.data.VastConfig;

import java.lang.invoke.MethodHandles;

public class PlayAudioTrackAd{

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        StartAdPlayerFromURL.invoke(VastConfig.adSrcMP3);

    }

}
