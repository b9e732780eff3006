/*
 * Holds one shared Retrofit instance for StaticVariables.url101Api, with Gson parsing. It also
 * holds the ApiService built from it, and retrofit must be declared first.
 */
package com.pelvorix.androidAuto.data.network

import com.pelvorix.StaticVariables
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {
    var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(StaticVariables.url101Api)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    var apiService: ApiService = retrofit.create(ApiService::class.java)
}
