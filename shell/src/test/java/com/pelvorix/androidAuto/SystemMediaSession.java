package com.pelvorix.androidAuto;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's media-session service for the app's session, which Robolectric lacks: it keeps the
 * playback state and metadata the session publishes, and hands a controller's command to the
 * session's callback binder as that service does when Android Auto presses a button.
 */
@Implements(MediaSession.class)
public class SystemMediaSession extends ShadowMediaSession {
    /**
     * This is the shadow of the last session whose callback was set. Tests reach the service's
     * session through it.
     */
    static SystemMediaSession last;
    @RealObject private MediaSession session;
    private PlaybackState state;
    MediaMetadata metadata;

    @Implementation
    protected void setCallback(MediaSession.Callback callback, Handler handler) {
        // The real setCallback still runs, so a command sent through mCbStub reaches this callback
        // on its handler.
        reflector(SessionReflector.class, session).setCallback(callback, handler);
        last = this;
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
        // The state is kept here only. It stays null until the first call.
        this.state = state;
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /** The published state, STATE_NONE before the first. */
    int state() {
        return state == null ? PlaybackState.STATE_NONE : state.getState();
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    /** A controller's command by its callback name, e.g. "onPause"; "onPlayFromMediaId" takes the media id. */
    void command(String name, String... mediaId) {
        // Every stub method takes the caller's package, pid and uid first, so these lead the
        // parameter list in that order.
        List<ClassParameter<?>> params = new ArrayList<>(List.of(
                ClassParameter.from(String.class, RuntimeEnvironment.getApplication().getPackageName()),
                ClassParameter.from(int.class, Process.myPid()), ClassParameter.from(int.class, Process.myUid())));
        // Only the first extra argument is used, followed by a null extras Bundle.
        if (mediaId.length > 0) {
            params.addAll(List.of(ClassParameter.from(String.class, mediaId[0]), ClassParameter.from(Bundle.class, null)));
        }
        // The method is looked up by name and by the parameter types above; a name or signature
        // that does not match throws.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), name,
                params.toArray(new ClassParameter<?>[0]));
    }
}
