@file:JvmName("WebSocketManagerKt")

package com.pelvorix.androidAuto.data.network

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvorix.StaticVariables
import com.pelvorix.androidAuto.data.AAutoStaticVar
import com.pelvorix.androidAuto.domain.interactors.ShowTitles
import com.pelvorix.androidAuto.domain.models.TitleDO
import com.pelvorix.androidAuto.domain.models.TitleNoCoverDO
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Opens the titles websocket; each message becomes the current title and cover, then ShowTitles
 * runs on the main thread. A message that cannot be read leaves the previous title in place.
 */
fun setSocket() {
    // Each call replaces the stored manager; any earlier manager is not closed here.
    AAutoStaticVar.webSocketManager = WebSocketManager(object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            Log.v("title5555", "1")
            try {
                // The cover comes as an object, or as false when the track has none.
                try {
                    // When cover is false instead of an object, Gson throws JsonSyntaxException,
                    // and the no-cover shape is read instead.
                    val short = Gson().fromJson(text, TitleDO::class.java).result.short
                    AAutoStaticVar.currentTitle = short.title
                    AAutoStaticVar.currentCover = short.cover.cover400
                } catch (e: JsonSyntaxException) {
                    val short = Gson().fromJson(text, TitleNoCoverDO::class.java).result.short
                    AAutoStaticVar.currentTitle = short.title
                    AAutoStaticVar.currentCover = ""
                }
                // OkHttp calls onMessage on its own thread, so the metadata update is posted to
                // the main thread.
                Handler(Looper.getMainLooper()).post { ShowTitles.invoke() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    })
    AAutoStaticVar.webSocketManager?.connect(StaticVariables.urlTitlesSocket)
}
