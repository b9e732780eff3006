// Checks the stub server that stands in for the apps' outside servers: answers computed for the
// time and page asked, the title websocket following the schedule, and the knobs tests use.
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {

    /** 2025-12-31 14:02:00 in Moscow: the station plays the first music slot of the hour. */
    private static final long AT = 1767178920_000L;

    private final OkHttpClient client = new OkHttpClient();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.setNow(AT);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response get(String path) throws Exception {
        return client.newCall(new Request.Builder().url(server.url() + path).build()).execute();
    }

    private JsonObject json(String path) throws Exception {
        try (Response r = get(path)) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void nowPlayingFollowsTheClock() throws Exception {
        JsonObject first = json("/api/radiostation/getTitleBroadcast/?dataFormat=json").getAsJsonObject("result");
        assertEquals(String.valueOf(AT / 1000 - 120), first.getAsJsonObject("stat").get("startSong").getAsString());
        server.setNow(AT + 5 * 60_000);
        JsonObject later = json("/api/channel/getTrackOnAir/100/channel/?dataFormat=json").getAsJsonObject("result");
        assertNotEquals(first.getAsJsonObject("short").get("titleTrack"), later.getAsJsonObject("short").get("titleTrack"));
    }

    @Test
    public void newsPagesEndWithFalse() throws Exception {
        String page = "/api/news/listNews/%d/7/1?dataFormat=json&width=800&height=400";
        assertEquals(7, json(String.format(page, 0)).getAsJsonObject("result").getAsJsonArray("list").size());
        assertEquals(5, json(String.format(page, 7)).getAsJsonObject("result").getAsJsonArray("list").size());
        assertEquals(false, json(String.format(page, 14)).getAsJsonObject("result").get("list").getAsBoolean());
    }

    @Test
    public void failingServerAndRecordedRequests() throws Exception {
        server.failPaths("/stream/100/1.mp3");
        try (Response r = get("/stream/100/1.mp3")) {
            assertEquals(503, r.code());
        }
        try (Response r = get("/stream/100/2.mp3")) {
            assertEquals("audio/mpeg", r.header("Content-Type"));
        }
        Request ranged = new Request.Builder().url(server.url() + "/sample/1001.mp3").header("Range", "bytes=36-").build();
        try (Response r = client.newCall(ranged).execute()) {
            assertEquals(206, r.code());
        }
        try (Response r = get("/track/1/start")) {
            assertEquals(200, r.code());
        }
        assertTrue(server.requests().contains("/track/1/start"));
    }

    @Test
    public void vastModes() throws Exception {
        try (Response r = get("/vast/1")) {
            assertTrue(r.body().string().contains("<CompanionAds>"));
        }
        server.setVastMode(1, "empty");
        try (Response r = get("/vast/1")) {
            assertTrue(!r.body().string().contains("<Ad"));
        }
    }

    @Test
    public void titleSocketPushesOnConnectAndWhenTheTrackChanges() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocket ws = client.newWebSocket(new Request.Builder()
                .url("ws://127.0.0.1:" + server.url().replaceAll(".*:", "") + "/?channelName=channelchannel201&type=android").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        messages.add(text);
                    }
                });
        String first = messages.poll(5, TimeUnit.SECONDS);
        assertTrue(first, first.contains("\"short\""));
        server.setNow(AT + 10 * 60_000);
        String next = messages.poll(5, TimeUnit.SECONDS);
        assertNotEquals(first, next);
        assertEquals(1, server.sendTitle("201", "{\"result\":{\"short\":{\"cover\":false}}}"));
        assertTrue(messages.poll(5, TimeUnit.SECONDS).contains("false"));
        ws.close(1000, null);
    }
}
