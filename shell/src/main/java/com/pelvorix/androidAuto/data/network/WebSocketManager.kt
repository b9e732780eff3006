/*
 * Wraps one OkHttp WebSocket. connect opens it with the caller's listener, which receives all
 * socket events. The send and close methods act on the latest socket and do nothing before
 * connect.
 */
package com.pelvorix.androidAuto.data.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketManager(private val listener: WebSocketListener) {

    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null

    fun connect(url: String) {
        val request = Request.Builder().url(url).build()
        webSocket = client.newWebSocket(request, listener)
    }

    fun disconnect() {
        // Status 1000 is the WebSocket normal-closure code.
        webSocket?.close(1000, "Закрыто пользователем")
    }

    fun sendMessage(message: String) {
        webSocket?.send(message)
    }

    fun sendBinary(data: ByteString) {
        webSocket?.send(data)
    }
}
