/*
 * Logs its class name, then obtains a Message with what 1, no target handler and both arguments
 * zero.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;
import android.os.Message;

import com.pelvorix.AppLogger;

import java.lang.invoke.MethodHandles;

public class CheckAudioIsPlayed {


    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        Message.obtain(null, 1, 0, 0);

    }

}
