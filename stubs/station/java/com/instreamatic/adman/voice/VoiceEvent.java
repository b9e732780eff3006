// Stands in for the Instreamatic Adman SDK's VoiceEvent: its listener and event type; never dispatched here.
package com.instreamatic.adman.voice;

import com.instreamatic.adman.event.EventType;

public class VoiceEvent {

    public interface Listener {
        void onVoiceEvent(VoiceEvent event);
    }

    public static final EventType<VoiceEvent, Listener> TYPE = new EventType<VoiceEvent, Listener>() {
        @Override
        protected void deliver(VoiceEvent event, Listener listener) {
            listener.onVoiceEvent(event);
        }
    };
}
