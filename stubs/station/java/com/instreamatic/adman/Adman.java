// Stands in for the Instreamatic Adman SDK's Adman: no network and no real ads. preload() makes an ad READY
// (none when the request names no site), play() "plays" it for a few seconds on the main looper and then
// sends COMPLETED; reset() drops a loaded or playing ad without an event.
package com.instreamatic.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.event.EventDispatcher;
import com.instreamatic.adman.module.IAdmanModule;

public class Adman {

    /** How long the stand-in "plays" an ad. */
    public static final long AD_DURATION_MS = 5000;

    private final AdmanRequest request;
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = () -> {
        playing = false;
        dispatch(AdmanEvent.Type.COMPLETED);
    };
    private boolean ready;
    private boolean playing;

    public Adman(Context context, AdmanRequest request) {
        this.request = request;
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    /** The view and voice modules have nothing to show or hear without real ads. */
    public void bindModule(IAdmanModule module) {
    }

    /** Loads the next ad; READY arrives on the main looper. */
    public void preload() {
        handler.post(() -> {
            if (!playing && request.getSiteId() > 0) {
                ready = true;
                dispatch(AdmanEvent.Type.READY);
            }
        });
    }

    /** Plays the loaded ad; does nothing when none is loaded or one is playing. */
    public void play() {
        if (!ready || playing) {
            return;
        }
        ready = false;
        playing = true;
        handler.postDelayed(complete, AD_DURATION_MS);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        playing = false;
    }

    private void dispatch(AdmanEvent.Type type) {
        dispatcher.dispatch(AdmanEvent.TYPE, new AdmanEvent(type));
    }
}
