/*
 * Runs one HTTP GET through HttpGetUtil on a new thread for each call, then hands the listener
 * either the parsed JSON object or the text of the parse error.
 */
package com.pelvorix;

import com.pelvorix.vast.data.network.HttpGetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object on a worker thread; the listener is called on that thread.
 */
public class JsonFetcher {

    public interface JsonFetchListener {
        void onJsonFetched(JSONObject json);

        void onError(String error);
    }

    public static void fetchJson(final String url, final JsonFetchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed request comes back as an empty body, which JSONObject rejects, so
                    // network errors also reach onError.
                    listener.onJsonFetched(new JSONObject(HttpGetUtil.get(null, url)));
                } catch (JSONException e) {
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
