/*
 * Exercises the stream tab from a launcher start: channel switching and its persistence across a
 * process restart, the history panel and its samples, the sleep timer, share and copy, the banner,
 * the now-playing cache and how title frames are read. setUp takes the stub server from
 * StreamRun.server, which fixes the stub's clock and records every audio source handed to the
 * media player; tearDown ends the services and shuts the server down. Expected texts are read back
 * from the stub itself through StreamRun.serverJson and serverShort, and request counts from its
 * recorded paths, so track names are not written into the checks.
 */
package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.StubServer;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.service.PlayerService;

/** The stream tab, run from the launcher: channels, history, sleep timer, share / copy, banner, cache. */
@RunWith(RobolectricTestRunner.class)
public class StreamTabTest {
    /**
     * From StreamRun.server: a fixed stub clock, with every source played recorded in
     * StreamRun.played.
     */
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
     * Counts the recorded requests whose path starts with prefix; comparing counts tells a cached
     * answer from a new request.
     */
    private long requests(String prefix) {
        return server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** A sub-channel brings its own stream, titles and history, and is still chosen after a restart. */
    @Test
    public void switchChannelAndKeepTheChoice() throws Exception {
        // The controller is kept so that the restart below can pause, stop and destroy this very
        // activity.
        ActivityController<MainActivity> controller = AppRun.start();
        View tab = StreamRun.streamTab(controller.get());
        tab.findViewById(R.id.play).performClick();
        AppRun.pump(1000);
        Spinner channels = tab.findViewById(R.id.spinner1);
        // The main channel is selected first.
        assertEquals("Вельвет ФМ", channels.getSelectedItem());

        // Index 1 is the sub-channel 201: its stream must be among the played sources, and the
        // player must still be playing after the switch.
        channels.setSelection(1);
        AppRun.pump(2000);
        assertEquals("Вельвет Лаунж", channels.getSelectedItem());
        assertTrue(StreamRun.played("http://127.0.0.1:18090/stream/201/1.mp3"));
        assertTrue(PlayerService.isPlaying);
        // The artist, track and history expected here come from asking the stub the same
        // channel-201 paths.
        JsonObject now = StreamRun.serverShort(server, "/api/channel/getTrackOnAir/201/channel/");
        assertEquals(now.get("titleExecutorFull").getAsString(), StreamRun.text(tab, R.id.artist));
        assertEquals(now.get("titleTrack").getAsString(), StreamRun.text(tab, R.id.track));
        JsonArray history = StreamRun.serverJson(server, "/api/channel/getHistoryBroadcast/201/channel/").getAsJsonArray("result");
        RecyclerView rows = tab.findViewById(R.id.history_listview);
        assertEquals(history.size(), rows.getAdapter().getItemCount());
        assertEquals(history.get(0).getAsJsonObject().get("titleTrack").getAsString(), StreamRun.text(rows.getChildAt(0), R.id.track_history));

        // restart destroys the activity and all services and runs Application.onCreate again, as
        // when the process dies; the sub-channel must still be selected and ConfigClass.channelId
        // must read 201.
        MainActivity again = StreamRun.restart(controller);
        assertEquals("Вельвет Лаунж", ((Spinner) StreamRun.streamTab(again).findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals(201, ConfigClass.channelId);
        // Across both runs, the now-playing path for channel 201 was requested more than once.
        assertTrue(requests("/api/channel/getTrackOnAir/201/") > 1);
    }

    /** The channel list keeps one entry per channel when the screen is created again over the retained stream tab. */
    @Test
    public void recreatedScreenListsEachChannelOnce() {
        // With the channel-list endpoint failing, the spinner holds only the one entry it starts
        // with, so an entry added again on recreate would show as a count of 2.
        server.failPaths("/api/channel/ListChannels/");
        ActivityController<MainActivity> controller = AppRun.start();
        assertEquals(1, ((Spinner) StreamRun.streamTab(controller.get()).findViewById(R.id.spinner1)).getCount());
        // recreate builds a new activity over the retained stream tab, so streamTab must be looked
        // up again afterwards.
        controller.recreate();
        AppRun.pump(1000);
        assertEquals(1, ((Spinner) StreamRun.streamTab(controller.get()).findViewById(R.id.spinner1)).getCount());
    }

    /** The history panel opens on what played, and a row's sample plays. */
    @Test
    public void historyPanelPlaysASample() throws Exception {
        MainActivity main = AppRun.start().get();
        View tab = StreamRun.streamTab(main);
        tab.findViewById(R.id.history).performClick();
        AppRun.pump(300);
        // The history button expands the sliding panel within 300 ms.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) tab.findViewById(R.id.sliding_layout)).getPanelState());

        // The stub's own history list, indexed the same way as the adapter.
        JsonArray history = StreamRun.serverJson(server, "/api/radiostation/HistoryBroadcast/").getAsJsonObject("result").getAsJsonArray("list");
        RecyclerView rows = tab.findViewById(R.id.history_listview);
        // Only the attached rows are walked; getChildAdapterPosition maps each to its index in the
        // stub's list, so the check holds whatever the scroll.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int pos = rows.getChildAdapterPosition(row);
            JsonObject item = history.get(pos).getAsJsonObject();
            assertEquals(item.get("titleTrack").getAsString(), StreamRun.text(row, R.id.track_history));
            String sample = item.getAsJsonObject("short").get("sample").getAsString();
            // A sample of the string "false" means the track has none; the first row with a sample
            // is played and the test ends there.
            if (!sample.equals("false")) {
                row.findViewById(R.id.playPauseButton_history).performClick();
                AppRun.pump(1000);
                assertTrue(StreamRun.played(sample));
                assertTrue(PlayerService.isPlaying);
                // The history row's position is kept in PlayerService.historyId.
                assertEquals(pos, PlayerService.historyId);
                return;
            }
        }
        // Reached only if no attached row has a sample.
        throw new AssertionError("no row with a sample");
    }

    /** A history row rebound to a track without a cover while its cover still loads keeps no cover. */
    @Test
    public void historyRowReboundWithoutCoverDropsThePendingCover() throws Exception {
        View tab = StreamRun.streamTab(AppRun.start().get());
        tab.findViewById(R.id.history).performClick();
        AppRun.pump(300);
        JsonArray history = StreamRun.serverJson(server, "/api/radiostation/HistoryBroadcast/").getAsJsonObject("result").getAsJsonArray("list");
        RecyclerView rows = tab.findViewById(R.id.history_listview);
        // A track with a cover below the shown rows (its cover not loaded yet) and one without.
        int withCover = -1, without = -1;
        // withCover must lie at or past getChildCount, so no row has shown it and its cover is not
        // loaded yet; without is the first track whose cover is not a JSON object.
        for (int i = 0; i < history.size(); i++) {
            boolean cover = history.get(i).getAsJsonObject().getAsJsonObject("short").get("cover").isJsonObject();
            if (cover && i >= rows.getChildCount() && withCover < 0) withCover = i;
            if (!cover && without < 0) without = i;
        }
        // Both searches must have found a track; -1 means none.
        assertTrue(withCover > 0 && without >= 0);
        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(0));
        // Binding one holder to withCover starts its cover load, and rebinding it at once to
        // without must drop that load: the drawable left by the second bind must be the very same
        // object after 1500 ms.
        rows.getAdapter().bindViewHolder(row, withCover);
        rows.getAdapter().bindViewHolder(row, without);
        ImageView cover = row.itemView.findViewById(R.id.cover_history);
        Drawable noCover = cover.getDrawable();
        AppRun.pump(1500);
        assertSame(noCover, cover.getDrawable());
    }

    /** The sleep timer shows its time, stops the stream at it, and a set timer can be cancelled. */
    @Test
    public void sleepTimerStopsTheStreamAndCancels() {
        // startAndPlay starts the app and taps play, so the timer has a stream to stop.
        MainActivity main = StreamRun.startAndPlay();
        // The sleep timer is an action view in the toolbar menu; its cart_badge shows the stop
        // time.
        View action = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sleep_timer).getActionView();
        TextView badge = action.findViewById(R.id.cart_badge);

        // before is taken before the timer is set; the badge may read before plus 25 min or now
        // plus 25 min, since the minute can change while the dialog runs.
        long before = System.currentTimeMillis();
        setSleepTimer25Minutes(action);
        String at = badge.getText().toString();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(at, at.equals(hhmm(before + 25 * 60_000)) || at.equals(hhmm(System.currentTimeMillis() + 25 * 60_000)));
        // idleFor moves the main looper's clock on 25 minutes, so the timer fires: playback stops
        // and the badge is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        assertFalse(PlayerService.isPlaying);
        assertEquals(View.GONE, badge.getVisibility());

        // Play again and set the timer again; a further tap on the action cancels the set timer.
        StreamRun.streamTab(main).findViewById(R.id.play).performClick();
        AppRun.pump(1000);
        setSleepTimer25Minutes(action);
        action.performClick();
        AppRun.pump(100);
        assertEquals(View.GONE, badge.getVisibility());
        // 26 minutes on, past the cancelled stop time, the stream still plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertTrue(PlayerService.isPlaying);
    }

    /** The dialog opens on 00:30; one step down. */
    private static void setSleepTimer25Minutes(View action) {
        // The latest dialog is the one this click just opened; minute_down makes 25 minutes and
        // alarm_save applies it.
        action.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.minute_down).performClick();
        dialog.findViewById(R.id.alarm_save).performClick();
        AppRun.pump(100);
    }

    /**
     * Formatted with the JVM's default time zone and locale.
     */
    private static String hhmm(long ms) {
        return new SimpleDateFormat("HH:mm").format(new Date(ms));
    }

    /** Share sends the current track; a tap on the artist copies artist and title. */
    @Test
    public void shareAndCopyTheCurrentTrack() {
        MainActivity main = AppRun.start().get();
        View tab = StreamRun.streamTab(main);
        String artist = StreamRun.text(tab, R.id.artist);
        String track = StreamRun.text(tab, R.id.track);

        tab.findViewById(R.id.share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the text; it must begin with "Я слушаю
        // ", artist, " - ", track and a space.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Я слушаю " + artist + " - " + track + " "));

        tab.findViewById(R.id.artist).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The copy is track, two spaces, then artist: the reverse of the share order.
        assertEquals(track + "  " + artist, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("скопировано", ShadowToast.getTextOfLatestToast());
    }

    /** The promo banner opens its link. */
    @Test
    public void bannerOpensItsLink() {
        MainActivity main = AppRun.start().get();
        StreamRun.streamTab(main).findViewById(R.id.imgBanner).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The banner starts an ACTION_VIEW intent with its link as data.
        assertEquals("https://bit.ly/3f6YcC6", view.getDataString());
    }

    /** The now-playing answer is reused from the cache within its age and asked again after it. */
    @Test
    public void titleComesFromTheCacheWithinItsAge() {
        ActivityController<MainActivity> controller = AppRun.start();
        // Requests counted after launch; at least one is needed for the comparisons below.
        long asked = requests("/api/radiostation/getTitleBroadcast/");
        assertTrue(asked >= 1);

        // A pause and resume within the cache age must not ask again.
        controller.pause().resume();
        AppRun.pump(500);
        assertEquals(asked, requests("/api/radiostation/getTitleBroadcast/"));

        // Pumping for ConfigClass.timeOutForTitle lets the cached answer expire, so the next
        // resume asks exactly once more.
        AppRun.pump(ConfigClass.timeOutForTitle);
        controller.pause().resume();
        AppRun.pump(500);
        assertEquals(asked + 1, requests("/api/radiostation/getTitleBroadcast/"));
    }

    /** After the server answers the now-playing request with an error, the request is asked again. */
    @Test
    public void titleIsAskedAgainAfterAnErrorStatus() {
        // From the first launch, the now-playing path is answered with an error.
        server.failPaths("/api/radiostation/getTitleBroadcast/");
        AppRun.start();
        long asked = requests("/api/radiostation/getTitleBroadcast/");
        assertTrue(asked >= 1);

        // With no arguments, no path fails any more, so the next try gets an answer.
        server.failPaths();
        // Within 11 seconds the app must have asked again.
        AppRun.pump(11_000);
        assertTrue(requests("/api/radiostation/getTitleBroadcast/") > asked);
    }

    /**
     * Builds a now-playing frame with cover false and sample "false"; the values are spliced in
     * unescaped, so they must not hold quotes or backslashes.
     */
    private static String frame(String executorFull, String executor, String track, String title) {
        return "{\"status\":\"1\",\"errorCode\":\"0\",\"result\":{\"short\":{\"titleExecutorFull\":\"" + executorFull
                + "\",\"titleExecutor\":\"" + executor + "\",\"titleTrack\":\"" + track + "\",\"title\":\"" + title
                + "\",\"cover\":false,\"sample\":\"false\"},\"stat\":{}}}";
    }

    /** Title frames: the full artist name first, then the short one, else the whole title; frames without a track are ignored. */
    @Test
    public void titleFramesAreRead() {
        MainActivity main = AppRun.start().get();
        View tab = StreamRun.streamTab(main);

        // With both the full and the short name present, the full name is shown.
        server.sendTitle("100", frame("Полное Имя", "Имя", "Песня", "Имя - Песня"));
        AppRun.pump(300);
        assertEquals("Полное Имя", StreamRun.text(tab, R.id.artist));
        assertEquals("Песня", StreamRun.text(tab, R.id.track));

        // An empty full name falls back to the short one.
        server.sendTitle("100", frame("", "Имя", "Другая песня", "Имя - Другая песня"));
        AppRun.pump(300);
        assertEquals("Имя", StreamRun.text(tab, R.id.artist));
        assertEquals("Другая песня", StreamRun.text(tab, R.id.track));

        // With no artist and no track, the whole title goes into the artist field and the track is
        // left empty.
        server.sendTitle("100", frame("", "", "", "Позывной"));
        AppRun.pump(300);
        assertEquals("Позывной", StreamRun.text(tab, R.id.artist));
        assertEquals("", StreamRun.text(tab, R.id.track));

        // A frame without a result block leaves the last texts as they were.
        server.sendTitle("100", "{\"status\":\"1\",\"errorCode\":\"0\"}");
        AppRun.pump(300);
        assertEquals("Позывной", StreamRun.text(tab, R.id.artist));
    }
}
