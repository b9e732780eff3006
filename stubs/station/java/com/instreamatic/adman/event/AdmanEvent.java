// Stands in for the Instreamatic Adman SDK's AdmanEvent: the ad life-cycle events the app listens for, and
// their listener.
package com.instreamatic.adman.event;

public class AdmanEvent {

    public enum Type {
        /** An ad is loaded and play() will start it. */
        READY,
        /** The ad has played to its end. */
        COMPLETED
    }

    public interface Listener {
        void onAdmanEvent(AdmanEvent event);
    }

    public static final EventType<AdmanEvent, Listener> TYPE = new EventType<AdmanEvent, Listener>() {
        @Override
        protected void deliver(AdmanEvent event, Listener listener) {
            listener.onAdmanEvent(event);
        }
    };

    private final Type type;

    public AdmanEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
