/*
 * Exposes the broadcast-server fetch as GetBroadcastServers(), which starts the request and
 * returns at once.
 */
package com.pelvorix.androidAuto.domain.interactors

import androidx.media3.common.util.UnstableApi
import com.pelvorix.androidAuto.data.network.getListServersChannel

class GetBroadcastServers {
    companion object {
        @UnstableApi
        operator fun invoke(){
            return getListServersChannel()
        }
    }
}
