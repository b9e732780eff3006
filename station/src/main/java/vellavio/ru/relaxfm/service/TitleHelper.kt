/*
 * Fetches a Retrofit result with a database cache in front of it and a timed retry behind it.
 * getCachedRestAPI answers from the cached JSON stored under idRequest when there is some;
 * otherwise it enqueues the call. The callback caches each successful body and then runs
 * titleCallback. A failure or an error status instead schedules a GetNextTrackTimer 10000 ms later
 * with the same arguments. The timer and the retry map live in the companion and are shared by all
 * requests.
 */
package vellavio.ru.relaxfm.service

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import vellavio.ru.relaxfm.model.cashe.DB
import vellavio.ru.relaxfm.model.cashe.GetNextTrackTimer
import vellavio.ru.relaxfm.model.cashe.TitleHelperCallbackFirst

import java.lang.reflect.Type
import java.util.Timer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TitleHelper {

    companion object {


        /**
         * One timer serves every request; onFailure reuses it, while the error-status path
         * replaces it.
         */
        var mTimer: Timer? = null
        /**
         * Per request id: true after a failure or error status, false after a success, and absent
         * before the first reply.
         */
        var isRetry = java.util.HashMap<String, Boolean>()

        /**
         * Both entry points lock the companion object, so a lookup-and-enqueue for one call cannot
         * interleave with another's; the Retrofit callbacks run without this lock.
         */
        @Synchronized
        fun <T : Any> getCachedRestAPI(
            ctx: Context,
            idRequest: String,
            type: Type,
            timeout: Long,
            titleCallback: TitleHelperCallbackFirst,
            call: Call<T?>
        ) {
            try {
                val cache = DB.getInstance(ctx)!!.getCache(idRequest, timeout)
                // A null cache means nothing usable is stored for this id within timeout, so the
                // request goes to the network.
                if (cache == null) {

                    getNetworkRequest(ctx, idRequest, type, timeout, titleCallback, call)
                } else {

                    // The cast to T is unchecked because of type erasure, so a JSON shape that
                    // does not match type only fails where response is used.
                    titleCallback.response = Gson().fromJson(cache, type) as T
                    titleCallback.run()
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }

        @Synchronized
        private fun <T : Any> getNetworkRequest(
            ctx: Context,
            idRequest: String,
            type: Type,
            timeout: Long,
            titleCallback: TitleHelperCallbackFirst,
            call: Call<T?>?
        ) {
            try {


                // A call that has already been executed must be cloned before it can be enqueued again
                if (isRetry[idRequest] != null && isRetry[idRequest]!!) {
                    call?.clone()?.enqueue(callback(ctx, idRequest, type, timeout, titleCallback, call))
                } else {
                    call?.enqueue(callback(ctx, idRequest, type, timeout, titleCallback, call))
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }

        /**
         * call1 is the original call; it is passed to the retry task instead of the call argument
         * Retrofit hands back.
         */
        private fun <T : Any> callback(
            ctx: Context,
            idRequest: String,
            type: Type,
            timeout: Long,
            titleCallback: TitleHelperCallbackFirst,
            call1: Call<T?>?
        ): Callback<T?> {
            return object : Callback<T?> {
                override fun onFailure(call: Call<T?>, t: Throwable) {

                    Log.v("titledebug", "getTitle2")
                    isRetry[idRequest] = true
                    // The retry runs 10000 ms later on the one timer thread already running, if
                    // any, so failures do not pile up threads; other requests' retries stay armed.
                    if (mTimer == null) mTimer = Timer()
                    mTimer?.schedule(
                        GetNextTrackTimer(
                            ctx,
                            idRequest,
                            type,
                            timeout,
                            titleCallback,
                            call1
                        ), 10000
                    )
                }

                override fun onResponse(call: Call<T?>, response: Response<T?>) {

                    Log.v("titledebug", "getTitle3")
                    // A success clears the retry flag; an error status marks it, as a failure
                    // does, so the retry below clones the already executed call1.
                    isRetry[idRequest] = !response.isSuccessful
                    if (response.isSuccessful) {
                        // The body is stored as JSON under idRequest before it is handed over, so
                        // a later getCachedRestAPI can answer from the cache.
                        DB.getInstance(ctx)!!.insertToCache(idRequest, Gson().toJson(response.body()))
                        titleCallback.response = response.body()
                        titleCallback.run()

                    } else {
                        // Cancelling and purging the old timer also drops any retries other ids
                        // had scheduled on it; the retry then goes on a fresh timer.
                        if (mTimer != null) {
                            mTimer!!.cancel()
                            mTimer!!.purge()
                            mTimer = null
                        }
                        mTimer = Timer()
                        mTimer?.schedule(
                            GetNextTrackTimer(
                                ctx,
                                idRequest,
                                type,
                                timeout,
                                titleCallback,
                                call1
                            ), 10000
                        )
                    }
                }
            }
        }
    }
}
