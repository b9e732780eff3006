/*
 * Reads a URL's body as text with a plain HttpURLConnection, blocking the caller. JsonFetcher and
 * VASTRequestHelper call it from their own worker threads.
 */
package com.pelvorix.vast.data.network;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetUtil {

    /**
     * Blocking GET on the calling thread; returns the body, or "" when the request fails or the
     * server answers with an error.
     */
    public static String get(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 10 s for each read, so a stalled server ends in the catch
            // with "" instead of holding the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets '\n': the result ends with a
                // newline and CRLF becomes LF.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            Log.v("network5555", "network err " + e.getMessage());
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
