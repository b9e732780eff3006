/*
 * Wraps one Adman ad player so that a single audio ad can be played on request, pausing the
 * caller's own playback around it through two Runnables. Construction registers the helper as a
 * lifecycle observer, builds and preloads the ad, and starts a ten-minute preload timer. A READY
 * event sets the ready flag. start() checks that flag: if an ad is ready it runs the stop callback
 * and plays the ad, otherwise it runs the start callback straight away. On COMPLETED the stored
 * start callback resumes the caller, and the next ad is preloaded.
 */
package vellavio.ru.relaxfm

import android.app.Activity
import android.os.CountDownTimer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.instreamatic.adman.Adman
import com.instreamatic.adman.AdmanRequest
import com.instreamatic.adman.Region
import com.instreamatic.adman.Type
import com.instreamatic.adman.event.AdmanEvent
import com.instreamatic.adman.view.generic.DefaultAdmanView
import com.instreamatic.adman.voice.AdmanVoice
import com.instreamatic.adman.voice.VoiceEvent

import vellavio.ru.relaxfm.config.ConfigClass

/**
 * The lifecycle is optional; with the one-argument constructor no lifecycle events arrive, so
 * onStop and destroyListener run only if called directly.
 */
class AdmanHelper(private val activity: Activity, private val lifecycle: Lifecycle?): LifecycleObserver, AdmanEvent.Listener, VoiceEvent.Listener {

    private var adman: Adman? = null
    // This helper's own preload timer, so destroyListener can cancel it.
    private var timer: CountDownTimer? = null

    /**
     * These values live in the companion, so every AdmanHelper shares them; one instance's READY
     * or COMPLETED event changes what start() sees on any other.
     */
    companion object {
        var firstLaunchAdHasBeen = false
        var admanAdIsReady = false
        var timeLapseFromLastShownAd = 0L
        /**
         * Set only by start() when an ad is ready, and run on COMPLETED to hand playback back to
         * the caller.
         */
        private var callbackStart: Runnable? = null
        private var callbackStop: Runnable? = null
        private var timeOut: Boolean = false
    }

    constructor(activity: Activity) : this(activity, null)

    /**
     * Setup failures are caught and printed; if the Adman constructor throws, adman stays null and
     * every later adman?. call does nothing.
     */
    init {
        try{
        lifecycle?.addObserver(this)
        initAdman()}
        catch (e: Throwable){
            e.printStackTrace()
        }

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
fun onresume(){
}

@OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
fun onPause(){
}

    override fun onAdmanEvent(event: AdmanEvent) {
        android.util.Log.v("admanEvent5555", event.type.name)
        try {
        when(event.type) {
            // READY means a preloaded ad can be played, which start() checks before taking over
            // playback.
            AdmanEvent.Type.READY -> {
                admanAdIsReady = true
                timeOut = false

            }
            // The flag is cleared before the callback runs, so a start() call made before the next
            // READY takes the no-ad branch.
            AdmanEvent.Type.COMPLETED ->{
            admanAdIsReady = false
                callbackStart?.run()
                adman?.preload()
        }

        }
        }
        catch (e: Throwable){
            e.printStackTrace()
        }
    }

    override fun onVoiceEvent(event: VoiceEvent) {

    }

    // Preloads a fresh ad every ten minutes and then restarts itself
    private fun createTimer() {
                timer =  object : CountDownTimer(10 * 60 * 1000,  10 * 60 * 1000) {

                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        android.util.Log.v("logAdmanHelper", "preload")
                        adman?.preload()
                        // Each finish builds and starts a new timer, so preloading repeats every
                        // ten minutes until destroyListener cancels it.
                        createTimer()
                    }
                }.start()
    }

    private fun initAdman() {
        try {
            createTimer()
        val request = AdmanRequest.Builder()
            .setSiteId(ConfigClass.admanID)
            .setRegion(Region.EUROPE)
            .setType(Type.ANY)
            .build()

            adman = Adman(activity, request)

        // The view and voice modules and both listeners are attached before preload, so the READY
        // event from this preload is delivered here.
        adman!!.bindModule(DefaultAdmanView(activity))
        adman!!.bindModule(AdmanVoice(activity))

        adman!!.dispatcher?.addListener(AdmanEvent.TYPE, this)
        adman!!.dispatcher?.addListener(VoiceEvent.TYPE, this)
        adman!!.preload()
        timeOut = true
        }
        catch (e: Throwable){
            e.printStackTrace()
        }
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop(){
        // Stopping resets the ad but keeps the instance and listeners, so a later start can still
        // play after a new preload; until then no ad is ready.
        adman?.reset()
        admanAdIsReady = false
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun destroyListener() {
        try {
            // Cancelling the timer ends the self-restarting preload chain; the listeners are
            // removed before adman is dropped.
            timer?.cancel()
            adman?.reset()
            admanAdIsReady = false
            adman?.dispatcher?.removeListener(AdmanEvent.TYPE, this)
            adman?.dispatcher?.removeListener(VoiceEvent.TYPE, this)
        adman = null
        }
        catch (e: Throwable){
            e.printStackTrace()
        }
    }

    fun start(callbackStopArg : Runnable
              , callbackStartArg : Runnable
    ) {
        try {
            // When no ad is ready, the start callback runs at once and any stored callbacks are
            // left unchanged; when one is ready, the stop callback runs before play.
            if (admanAdIsReady) {
                callbackStart = callbackStartArg
                callbackStop = callbackStopArg

                callbackStop!!.run()

                adman?.play()
            } else {
                callbackStartArg.run()
            }
        }
        catch (e: Throwable){
            e.printStackTrace()
        }
    }
}
