package com.pelvorix;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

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
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    listener.onJsonFetched(new JSONObject(response.toString()));
                } catch (Exception e) {
                    listener.onError(String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }
}
