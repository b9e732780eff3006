package com.pelvorix.vast.data.network;

import android.content.Context;
import android.util.Log;

public class VASTRequestHelper {

    /**
     * Sends a GET on its own thread and does not wait for it; the answer is not read. tag only names
     * the request in the log.
     */
    public static void networkRequest(final Context context, final String url, final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpGetUtil.get(context, url);
                // The log line comes after the GET returns, whether or not it worked, since get
                // returns "" on failure.
                Log.v("tracking5555", tag + " " + url);
            }
        }).start();
    }
}
