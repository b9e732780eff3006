/*
 * Opens the ad banner by sending code 3 to the main activity's handler, then stops the main player
 * through its callback.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pelvorix.AppLogger;
import com.pelvorix.MainActivity;
import com.pelvorix.StaticVariables;

import java.lang.invoke.MethodHandles;

public class OpenBannerAd {

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        // Posting to the main looper runs the handler call and the player stop on the UI thread,
        // whatever thread calls invoke.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {

            @Override
            public void run() {

                // With no activity handler, the banner does not open and the player does not stop.
                if (MainActivity.Companion.getIMsg() != null) {

                    MainActivity.Companion.getIMsg().handleMessage(3);

                    // stop the player
                    if (StaticVariables.callbackStopPlayer != null) StaticVariables.callbackStopPlayer.invoke();

                }

            }

        });

    }

}
