package vellavio.ru.relaxfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import vellavio.ru.relaxfm.fragment.StreamFragment;
import vellavio.ru.relaxfm.service.PlayerService;

/** What the stream tests share: the audio the device was asked to play, the stream tab, the stub's own answers. */
final class StreamRun {
    /** A weekday morning in the station's time zone, in a music slot of every channel. */
    static final long MORNING = ZonedDateTime.parse("2025-12-12T10:02:00+03:00[Europe/Moscow]").toInstant().toEpochMilli();

    /** Every source handed to the audio device, in order. */
    static final List<DataSource> played = new ArrayList<>();

    private StreamRun() {}

    /** The stub server at a fixed time, the audio device recording what it plays. */
    static StubServer server() throws Exception {
        StubServer server = AppRun.server();
        server.setNow(MORNING);
        // The list is static and shared by every test, so each server start empties it.
        played.clear();
        // Every data source given to a MediaPlayer passes through here. Each reports one hour of
        // length and no preparation delay, so it is ready at once and never ends within a test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
        });
        return server;
    }

    static boolean played(String url) {
        // Matches the URL as the app passed it to the player.
        return played.contains(DataSource.toDataSource(url));
    }

    /** Starts the app and taps the stream tab's play button. */
    static MainActivity startAndPlay() {
        MainActivity main = AppRun.start().get();
        streamTab(main).findViewById(R.id.play).performClick();
        AppRun.pump(1500);
        return main;
    }

    /** Ends the services as the system does when the process goes, so no player outlives the run. */
    static void endProcess() {
        for (Service s : AppRun.services) s.onDestroy();
        AppRun.services.clear();
        // The static handler outlives the service, so it is reset along with the services.
        PlayerService.iMsg = null;
    }

    /** The process ends and the app is started again from its launcher. */
    static MainActivity restart(ActivityController<MainActivity> main) {
        main.pause().stop().destroy();
        endProcess();
        // The application runs onCreate again, as a new process would, before the launcher start.
        RuntimeEnvironment.getApplication().onCreate();
        return AppRun.start().get();
    }

    static void stop(StubServer server) throws IOException {
        try {
            endProcess();
        } finally {
            // server is null when setUp failed before assigning it; the services are still ended
            // first.
            if (server != null) server.shutdown();
        }
    }

    static PlayerService player() {
        // Keeps the last one added, the newest service after a restart.
        return (PlayerService) AppRun.services.stream().filter(s -> s instanceof PlayerService).reduce((a, b) -> b).get();
    }

    static Notification notification() {
        return shadowOf(player()).getLastForegroundNotification();
    }

    static View streamTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StreamFragment) return f.getView();
        }
        // Thrown when no stream fragment is attached, e.g. before the tab has been created.
        throw new IllegalStateException("no stream tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stub's own answer at this path. */
    static JsonObject serverJson(StubServer server, String path) throws IOException {
        // A client of its own reads the stub directly, outside the app's cache. The stub records
        // these requests like the app's, so request counts taken afterwards include them.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The "short" block the stub answers at this path, e.g. the station's now playing. */
    static JsonObject serverShort(StubServer server, String path) throws IOException {
        return serverJson(server, path).getAsJsonObject("result").getAsJsonObject("short");
    }
}
