/*
 * Calling GetTitles() simply runs setSocket.
 */
package com.pelvorix.androidAuto.domain.interactors

import com.pelvorix.androidAuto.data.network.setSocket

class GetTitles {
    companion object{
        operator fun invoke(){
            return setSocket()
        }
    }

}
