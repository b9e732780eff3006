/*
 * Sends a GET request for a URL through Volley and passes the response body to a callback. Each
 * call starts a new thread, creates a fresh request queue on it and enqueues a StringRequest that
 * sets its own User-Agent header. Volley then delivers the result to the listener on the main
 * thread.
 */
package com.pelvorix.network

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

object VolleyHelper {

    fun networkRequest(ctx: Context, url:String="", callback: (String) -> Unit) {

        val thread = Thread {
            val queue: RequestQueue = Volley.newRequestQueue(ctx)
            // A null body is passed on as an empty string.
            val listener = Response.Listener<String> { response -> callback(response?:"") }
            // On failure the callback is not called; a log line is written only when the error has
            // a message.
            var errorListener =
                Response.ErrorListener { error ->
                    error.message?.let { Log.v("network5555", "network err $it") }
                }

            val stringRequest =
                object : StringRequest(
                    Method.GET, url, listener,
                    errorListener
                ) {
                    override fun getHeaders(): MutableMap<String, String> {
                        var versionName: String? = ""
                        try {
                            versionName =
                                ctx!!.packageManager.getPackageInfo(
                                    ctx!!.packageName,
                                    0
                                ).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                        // The returned map is the full header set for this request, so only
                        // User-Agent is sent from here.
                        val headers =
                            HashMap<String, String>()
                        headers["User-Agent"] = "AndroidApp_volnafm_8.1.50"
                        return headers
                    }
                }
            queue.add(stringRequest)
        }
        thread.start()
    }
}
