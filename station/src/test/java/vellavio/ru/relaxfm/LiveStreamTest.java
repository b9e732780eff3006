package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;
import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.service.PlayerService;

/** Play / stop and fail-over, now playing, ad break, mini-player: run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StreamRun.server();
    }

    @After
    public void tearDown() throws Exception {
        StreamRun.stop(server);
    }

    /**
     * Host and port are AppRun.PORT's. The servers' streams here are 1.mp3, 2.mp3 and 3.mp3, tried
     * in that order when one fails.
     */
    private static final String STREAM = "http://127.0.0.1:18090/stream/100/";

    /** Play starts the first server's stream with its notification; the button, the session, unplugging and focus loss stop it. */
    @Test
    public void playAndStop() {
        MainActivity main = StreamRun.startAndPlay();
        View tab = StreamRun.streamTab(main);
        PlayerService player = StreamRun.player();
        assertTrue(StreamRun.played(STREAM + "1.mp3"));
        assertTrue(PlayerService.isPlaying);
        assertEquals(View.GONE, tab.findViewById(R.id.progressbarMainStream).getVisibility());
        assertNotNull(StreamRun.notification());

        // A tap on play while playing stops the stream and takes the service out of the
        // foreground.
        tab.findViewById(R.id.play).performClick();
        AppRun.pump(300);
        assertFalse(PlayerService.isPlaying);
        assertTrue(shadowOf(player).isForegroundStopped());

        // the system hands media-button play / pause to the session callback the service registered
        MediaSessionCompat.Callback session = ReflectionHelpers.getField(player, "mMediaSessionCallback");
        session.onPlay();
        AppRun.pump(1000);
        assertTrue(PlayerService.isPlaying);
        session.onPause();
        AppRun.pump(300);
        assertFalse(PlayerService.isPlaying);

        tab.findViewById(R.id.play).performClick();
        AppRun.pump(1000);
        // A state of 0 means the headset was unplugged.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppRun.pump(300);
        assertFalse(PlayerService.isPlaying);

        tab.findViewById(R.id.play).performClick();
        AppRun.pump(1000);
        AudioManager audio = main.getSystemService(AudioManager.class);
        // The listener is the one passed with the last focus request, which this play made. A
        // permanent loss stops playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppRun.pump(300);
        assertFalse(PlayerService.isPlaying);
    }

    /** A media-button play before any tap on the tab starts the stream. */
    @Test
    public void mediaButtonPlayStartsTheStream() {
        // The service exists because AppRun.start started it, and no tap on the tab comes first.
        AppRun.start();
        MediaSessionCompat.Callback session = ReflectionHelpers.getField(StreamRun.player(), "mMediaSessionCallback");
        session.onPlay();
        AppRun.pump(1500);
        assertTrue(PlayerService.isPlaying);
        assertTrue(StreamRun.played(STREAM + "1.mp3"));
    }

    /** A media-button play while the stream plays leaves no wake or Wi-Fi lock held once it stops. */
    @Test
    public void playWhilePlayingReleasesItsLocksOnStop() {
        MainActivity main = StreamRun.startAndPlay();
        PlayerService player = StreamRun.player();
        PowerManager.WakeLock wake = ReflectionHelpers.getField(player, "wakeLock");
        WifiManager.WifiLock wifi = ReflectionHelpers.getField(player, "wifiLock");
        assertTrue(wake.isHeld());
        assertTrue(wifi.isHeld());

        MediaSessionCompat.Callback session = ReflectionHelpers.getField(player, "mMediaSessionCallback");
        // Wake and Wi-Fi locks are reference-counted by default, so acquiring them again here
        // would leave them held after the single release on stop.
        session.onPlay();
        AppRun.pump(1000);
        assertTrue(PlayerService.isPlaying);
        StreamRun.streamTab(main).findViewById(R.id.play).performClick();
        AppRun.pump(300);
        assertFalse(PlayerService.isPlaying);
        assertFalse(wake.isHeld());
        assertFalse(wifi.isHeld());
    }

    /** When the player service ends, its title socket to the server is closed. */
    @Test
    public void endedServiceClosesItsTitleSocket() {
        AppRun.start();
        // A message with no title fields. The checks here read sendTitle's result as the number of
        // sockets that got it.
        String noTitle = "{\"status\":\"1\",\"errorCode\":\"0\"}";
        assertTrue(server.sendTitle("100", noTitle) >= 1);
        StreamRun.endProcess();
        // The close handshake runs on the socket's own threads.
        int open = 1;
        // Waits up to 50 × 100 ms, five seconds, for the count to reach 0.
        for (int i = 0; i < 50 && open > 0; i++) {
            AppRun.pump(100);
            open = server.sendTitle("100", noTitle);
        }
        assertEquals(0, open);
    }

    /** Fail-over: a failing server hands on to the next; when every server fails the user is told. */
    @Test
    public void failingServersFailOverThenChannelUnavailable() {
        // Servers one and two fail to open, so the player has to reach the third.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "1.mp3"), new IOException("down"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "2.mp3"), new IOException("down"));
        MainActivity main = StreamRun.startAndPlay();
        assertTrue(StreamRun.played(STREAM + "3.mp3"));
        assertTrue(PlayerService.isPlaying);

        View play = StreamRun.streamTab(main).findViewById(R.id.play);
        play.performClick();
        AppRun.pump(300);
        // This is added after the first play, so the next play finds all three servers failing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "3.mp3"), new IOException("down"));
        play.performClick();
        AppRun.pump(1500);
        assertFalse(PlayerService.isPlaying);
        assertEquals("Канал недоступен, попробуйте позже", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, StreamRun.streamTab(main).findViewById(R.id.progressbarMainStream).getVisibility());
    }

    /** The title the server plays now, then the one its socket pushes, on the tab, notification and session. */
    @Test
    public void nowPlayingFollowsTheServer() throws Exception {
        MainActivity main = StreamRun.startAndPlay();
        View tab = StreamRun.streamTab(main);
        // The expected title is read from the stub itself, so the test follows whatever it plays
        // at this time.
        JsonObject now = StreamRun.serverShort(server, "/api/radiostation/getTitleBroadcast/");
        assertEquals(now.get("titleExecutorFull").getAsString(), StreamRun.text(tab, R.id.artist));
        assertEquals(now.get("titleTrack").getAsString(), StreamRun.text(tab, R.id.track));

        // The stub's clock moves 600,000 ms (ten minutes) past MORNING, and two seconds let the
        // socket push the new title.
        server.setNow(StreamRun.MORNING + 10 * 60_000);
        AppRun.pump(2000);
        JsonObject next = StreamRun.serverShort(server, "/api/radiostation/getTitleBroadcast/");
        String artist = next.get("titleExecutorFull").getAsString();
        String track = next.get("titleTrack").getAsString();
        // Without this check, the checks below would also pass on a title that never changed.
        assertFalse(artist.equals(now.get("titleExecutorFull").getAsString()));
        assertEquals(artist, StreamRun.text(tab, R.id.artist));
        assertEquals(track, StreamRun.text(tab, R.id.track));

        // the new title's notification is posted once its cover loads on Glide's own threads (from the
        // server or, after an earlier test, Glide's cache): give a slow machine up to 10 s for it
        for (int i = 0; i < 100 && !artist.equals(StreamRun.notification().extras.getString(Notification.EXTRA_TITLE)); i++) AppRun.pump(100);
        AppRun.pump(1000);
        Notification n = StreamRun.notification();
        assertEquals(artist, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(track, n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getLargeIcon());
        // the session carries the notification's two lines: the artist as its title, the track below
        MediaSessionCompat session = ReflectionHelpers.getField(StreamRun.player(), "mMediaSession");
        MediaMetadataCompat meta = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), "mMetadata");
        assertEquals(artist, meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(track, meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertNotNull(meta.getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
    }

    /** A title flagged as advertising stops the radio for the ad, which then restarts it. */
    @Test
    public void advertisingTitlePlaysAnAdBreak() {
        AdmanHelper.Companion.setTimeLapseFromLastShownAd(0); // a new process has shown no ad yet
        StreamRun.startAndPlay();
        int sources = StreamRun.played.size();
        // (15·60+40)·1000 − 2·60_000 = 820,000 ms, which is 13 min 40 s past MORNING.
        server.setNow(StreamRun.MORNING + (15 * 60 + 40) * 1000L - 2 * 60_000);
        AppRun.pump(5000);
        // Five seconds in, the radio is stopped for the ad. Six seconds more and it has restarted.
        assertFalse(PlayerService.isPlaying);
        AppRun.pump(6000);
        assertTrue(PlayerService.isPlaying);
        // The restart sets a new data source on the player.
        assertTrue(StreamRun.played.size() > sources);

        // the next flagged title within the quarter hour plays no second ad
        server.setNow(StreamRun.MORNING + (45 * 60 + 10) * 1000L - 2 * 60_000);
        AppRun.pump(5000);
        assertTrue(PlayerService.isPlaying);
    }

    /** A title socket that failed is not opened again once the player service has ended. */
    @Test
    public void endedServiceDoesNotReconnectItsTitleSocket() throws Exception {
        // The socket's upgrade fails, and the service plans a reconnect 10 s later.
        server.failPaths("/?channelName=");
        AppRun.start();
        StreamRun.endProcess();
        // With no paths given, nothing fails any more, so a reconnect would succeed and be counted
        // below.
        server.failPaths();
        // Real time, one second past the planned 10 s reconnect.
        Thread.sleep(11_000);
        assertEquals(0, server.sendTitle("100", "{\"status\":\"1\",\"errorCode\":\"0\"}"));
    }

    /** Leaving the app while an ad break waits to start gives the radio back, and the closed screen loads no more ads. */
    @Test
    public void leavingTheAppAsAnAdBreakFallsDueKeepsTheRadio() {
        AdmanHelper.Companion.setTimeLapseFromLastShownAd(0);
        ActivityController<MainActivity> main = AppRun.start();
        StreamRun.streamTab(main.get()).findViewById(R.id.play).performClick();
        AppRun.pump(1500);
        server.setNow(StreamRun.MORNING + (15 * 60 + 40) * 1000L - 2 * 60_000);
        // the flagged title reaches the screen, which starts the break 4 s later; the user leaves first
        for (int i = 0; i < 100 && !logged("getAdvertising:true"); i++) AppRun.pump(50);
        assertTrue(logged("getAdvertising:true"));
        main.pause().stop().destroy();
        // Six seconds is past the point where the break would have started.
        AppRun.pump(6000);
        assertTrue(PlayerService.isPlaying);
        // Only preloads logged from here on count.
        ShadowLog.clear();
        // Moves the main looper's clock 11 minutes without waiting in real time, so any callback
        // the closed screen posted within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertFalse(logged("preload"));
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("logAdmanHelper").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** A section screen's mini-player shows the title and plays the stream. */
    @Test
    public void miniPlayerOnSectionScreen() throws Exception {
        ActivityController<MainActivity> mainController = AppRun.start();
        MainActivity main = mainController.get();
        shadowOf(main).clickMenuItem(R.id.contact_Activity);
        // The menu click is recorded rather than run, and the section screen is built from that
        // intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        // MainActivity goes to the background as it would when the section screen covers it.
        mainController.pause().stop();
        UniversalActivity section = Robolectric.buildActivity(UniversalActivity.class, next).setup().get();
        AppRun.pump(500);
        JsonObject now = StreamRun.serverShort(server, "/api/radiostation/getTitleBroadcast/");
        assertEquals(now.get("titleExecutorFull").getAsString(), StreamRun.text(section.findViewById(R.id.mini_player), R.id.artist));
        assertEquals(now.get("titleTrack").getAsString(), StreamRun.text(section.findViewById(R.id.mini_player), R.id.track));

        section.findViewById(R.id.playPauseButton).performClick();
        AppRun.pump(1500);
        assertTrue(PlayerService.isPlaying);
        assertEquals(View.VISIBLE, section.findViewById(R.id.playPauseButton).getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.progress_player_prewiew).getVisibility());
        assertTrue(StreamRun.played(STREAM + "1.mp3"));
    }
}
