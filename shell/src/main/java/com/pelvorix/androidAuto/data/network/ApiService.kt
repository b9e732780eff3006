/*
 * Declares the one Retrofit GET endpoint that returns the channel's broadcast server list.
 */
package com.pelvorix.androidAuto.data.network

import com.pelvorix.androidAuto.domain.models.ListServersChannelDO
import retrofit2.Call
import retrofit2.http.GET

interface ApiService {
    @GET("channel/getListServersChannel/100/channel")
    fun getListServersChannel(): Call<ListServersChannelDO>
}
