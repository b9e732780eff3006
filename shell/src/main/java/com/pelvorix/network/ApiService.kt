/*
 * Declares the update-info request as a Retrofit Call, which the caller executes or enqueues.
 */
package com.pelvorix.network

import com.pelvorix.updateNotification.domain.AppUpdateInfoDO
import retrofit2.Call
import retrofit2.http.GET

interface ApiService {
    @GET("path/to/endpoint")
    fun getUpdateInfo(): Call<AppUpdateInfoDO>
}
