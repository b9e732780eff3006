/*
 * Shares one Retrofit client and its ApiService, both built on first access.
 */
package com.pelvorix.network

import retrofit2.Retrofit

object RetrofitHelper {
    var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://api.github.com")
        .build()

    /**
     * Built once from retrofit; reassigning retrofit later leaves this unchanged.
     */
    var apiService: ApiService = retrofit.create(ApiService::class.java)
}
