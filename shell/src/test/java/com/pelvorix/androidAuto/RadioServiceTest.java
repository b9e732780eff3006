/*
 * Drives RadioService as Android Auto would, through a MediaBrowserCompat bound by hand under
 * Robolectric, and a StubServer from ShellRun.server() that serves the stream, covers and
 * websocket titles. The SystemMediaSession shadow records what the service's session publishes and
 * sends commands into its callback, so the first test can read playback state and metadata after
 * each command. The second test starts the title reader through GetTitles alone and reads the
 * current title and cover from AAutoStaticVar's companion. The title helper builds the websocket's
 * JSON for both tests.
 */
package com.pelvorix.androidAuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;

import androidx.media.MediaBrowserServiceCompat;

import com.pelvorix.ShellRun;
import com.pelvorix.androidAuto.data.AAutoStaticVar;
import com.pelvorix.androidAuto.domain.interactors.GetTitles;
import com.pelvorix.androidAuto.presenter.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubserver.StubServer;

/**
 * The shadow has to be registered here, or the session's setCallback, setPlaybackState and
 * setMetadata calls would not reach SystemMediaSession and SystemMediaSession.last would stay
 * unset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemMediaSession.class)
public class RadioServiceTest {

    /** A title message as the websocket sends it; cover is a JSON object or false. */
    private static String title(String title, String cover) {
        // The cover goes in unquoted, so "false" gives "cover":false and a JSON object string
        // gives a nested object; title("A - One", "false") yields ..."title":"A -
        // One",...,"cover":false}}}.
        return "{\"status\":1,\"errorCode\":0,\"result\":{\"short\":{\"title\":\"" + title + "\",\"titleTrack\":\"t\","
                + "\"titleExecutor\":\"e\",\"titleExecutorFull\":\"e\",\"uidTrack\":7,\"mdbUidTrack\":7,\"cover\":" + cover + "}}}";
    }

    /** Android Auto binds the service, browses the station, plays its stream, shows the websocket's titles, pauses and stops. */
    @Test
    public void androidAutoBrowsesPlaysShowsTitlesAndStops() throws Exception {
        StubServer server = ShellRun.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, bind).create();
        ComponentName name = new ComponentName(app, RadioService.class);
        // Robolectric does not start a bound service by itself; registering the component with the
        // service's own binder lets the browser's bindService reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(bind));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // The connection completes through the looper, so the test waits for it, with a limit of
        // 3000, before reading the root.
        assertTrue(ShellRun.until(browser::isConnected, 3000));
        assertEquals("root", browser.getRoot());
        // A one-element array lets the anonymous callback hand its result out, since a local
        // variable captured there cannot be assigned.
        @SuppressWarnings("unchecked") List<MediaBrowserCompat.MediaItem>[] items = new List[1];
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                items[0] = children;
            }
        });
        assertTrue(ShellRun.until(() -> items[0] != null, 3000));
        assertEquals(1, items[0].size());
        assertEquals("radio_1", items[0].get(0).getMediaId());
        assertTrue(items[0].get(0).isPlayable());

        // last is set when the service calls setCallback, so it is the session that commands must
        // go to; STATE_STOPPED here, not STATE_NONE, shows the service published a state before
        // any command.
        SystemMediaSession system = SystemMediaSession.last;
        assertEquals(PlaybackState.STATE_STOPPED, system.state());
        // command calls the session's callback stub with package, pid and uid, plus the media id
        // and a null Bundle for this command.
        system.command("onPlayFromMediaId", "radio_1");
        assertTrue(ShellRun.until(() -> system.state() == PlaybackState.STATE_PLAYING, 3000));
        // The stream URL is built on the stub server's base: station 100, file 1.mp3.
        assertEquals(server.url() + "/stream/100/1.mp3", service.get().getUrl());
        assertTrue(ShellRun.until(() -> server.requests().contains("/stream/100/1.mp3"), 3000));

        String cover = server.url() + "/img/cover-7.png?s=400";
        String song = title("Artist - Song", "{\"cover400\":\"" + cover + "\"}");
        // The whole condition is re-checked on each poll, so the title is sent again until
        // sendTitle returns more than 0 and the session's metadata carries the title.
        assertTrue(ShellRun.until(() -> server.sendTitle("100", song) > 0 && system.metadata != null
                && "Artist - Song".equals(system.metadata.getString(MediaMetadata.METADATA_KEY_TITLE)), 3000));
        // The cover400 URL from the message is published as the art URI.
        assertEquals(cover, system.metadata.getString(MediaMetadata.METADATA_KEY_ART_URI));

        // Pause publishes STATE_STOPPED rather than STATE_PAUSED.
        system.command("onPause");
        assertTrue(ShellRun.until(() -> system.state() == PlaybackState.STATE_STOPPED, 3000));
        system.command("onPlay");
        assertTrue(ShellRun.until(() -> system.state() == PlaybackState.STATE_PLAYING, 3000));
        system.command("onStop");
        assertTrue(ShellRun.until(() -> system.state() == PlaybackState.STATE_STOPPED, 3000));
        browser.disconnect();
        service.destroy();
    }

    /** Title messages of both shapes set the title and the cover (none when false); an unreadable one keeps the last. */
    @Test
    public void titleMessagesOfBothShapes() throws Exception {
        StubServer server = ShellRun.server();
        // The title reader runs here without the service or a media session.
        GetTitles.Companion.invoke();
        String cover = server.url() + "/img/cover-8.png?s=400";
        // Each row is {message, expected title, expected cover}: a false cover yields "", and a
        // status 0 message with no result must leave "B - Two" in place.
        String[][] cases = {{title("A - One", "{\"cover400\":\"" + cover + "\"}"), "A - One", cover},
                {title("B - Two", "false"), "B - Two", ""}, {"{\"status\":0,\"errorCode\":404}", "B - Two", ""}};
        for (String[] c : cases) {
            // The expected title doubles as the assertion message, so a failure names its case.
            assertTrue(c[1], ShellRun.until(() -> server.sendTitle("100", c[0]) > 0
                    && c[1].equals(AAutoStaticVar.Companion.getCurrentTitle()) && c[2].equals(AAutoStaticVar.Companion.getCurrentCover()), 3000));
        }
        // After more pending work has run, the title must still be "B - Two", so a later handling
        // of the unreadable message did not overwrite it.
        ShellRun.pump(500);
        assertEquals("B - Two", AAutoStaticVar.Companion.getCurrentTitle());
        // Disconnecting keeps the socket out of later tests that share AAutoStaticVar's companion
        // state.
        AAutoStaticVar.Companion.getWebSocketManager().disconnect();
    }
}
