/*
 * On API 26 and later this only writes the class's simple name plus " turn off" to AppLogger; on
 * older versions the call does nothing.
 */
package com.pelvorix.vast.domain.interactors.outer;

import android.content.Context;
import android.os.Build;

import com.pelvorix.AppLogger;

import java.lang.invoke.MethodHandles;

public class ShowMiddleRoll {

    public static void invoke(Context context, Boolean isAutoBreak, Boolean isForced, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName() + " turn off");
        }
    }

}
