/*
 * Decides whether a mid-roll ad may start now, and on a yes stamps VastConfig.tempDT so that later
 * calls wait another full interval.
 */
package com.pelvorix.vast.domain.interactors.filters;

import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.data.VastConfig;

import java.lang.invoke.MethodHandles;
import java.util.Calendar;

public class FilterForMiddleRoll {

    public static Boolean invoke(Boolean isPlayed, Boolean isTrackListProcessed) {

        boolean result = false;

        // Without loaded options or an interval, no mid-roll is possible.
        if (VastConfig.adDataOb == null || VastConfig.adDataOb.getOptions() == null || VastConfig.adDataOb.getOptions().getAdvInterval() == null) return false;

        Integer advInterval = VastConfig.adDataOb.getOptions().getAdvInterval();

        // Example: with advInterval 30, more than 30000 ms must have passed since tempDT; the
        // titles trigger must also be on, no ad may be running, and the track must be played with
        // its list processed.
        if (VastConfig.adDataOb.getOptions().getTitlesTrigger() && !VastConfig.adIsActive && isPlayed!= null && isPlayed && isTrackListProcessed && ((Calendar.getInstance().getTimeInMillis() - VastConfig.tempDT) > advInterval * 1000L)) {

            VastConfig.tempDT = Calendar.getInstance().getTimeInMillis();
            result = true;

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName(), " result=" + result);

        return result;

    }

}
