/*
 * Fetches the broadcast server list in the background and stores the parsed body in
 * AAutoStaticVar.listBroadcastServers when the response arrives. The field is not set when the
 * call returns.
 */
@file:JvmName("RetrofitHelperKt")

package com.pelvorix.androidAuto.data.network

import androidx.media3.common.util.UnstableApi
import com.pelvorix.androidAuto.data.AAutoStaticVar
import com.pelvorix.androidAuto.domain.models.ListServersChannelDO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@UnstableApi
fun getListServersChannel() {
    RetrofitHelper.apiService.getListServersChannel().enqueue(object : Callback<ListServersChannelDO?> {
        override fun onResponse(call: Call<ListServersChannelDO?>, response: Response<ListServersChannelDO?>) {
            // body() is null for a non-2xx response, and then the stored list becomes null.
            AAutoStaticVar.listBroadcastServers = response.body()
        }
        override fun onFailure(call: Call<ListServersChannelDO?>, t: Throwable){}
    })
}
