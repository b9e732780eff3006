/*
 * Holds process-wide mutable state in a companion object: a server list, a selected server index,
 * a socket manager, and current title and cover strings.
 */
package com.pelvorix.androidAuto.data

import com.pelvorix.androidAuto.data.network.WebSocketManager
import com.pelvorix.androidAuto.domain.models.ListServersChannelDO

class AAutoStaticVar {
    companion object {
        var listBroadcastServers: ListServersChannelDO? = null
        var currentServer = 0
        var webSocketManager: WebSocketManager? = null
        var currentTitle = ""
        var currentCover = ""
    }
}
