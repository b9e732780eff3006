// Stands in for every outside server the two apps call: the station API (config.json's baseUrl),
// the 101 API and its title websocket, the shell app's update JSON, the partner ad list, the
// partners' VAST documents, tracking, counter and partner-pixel URLs, and the audio and images all
// of these point to. Answers are computed from the data files in resources/stubserver/ for the
// time, page and channel asked; every request is recorded so a run can read it back.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Held so its level stays set: MockWebServer logs every request at INFO. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern KEYWORD_FILTER = Pattern.compile("kw\\d+:(.+)");
    private static final Pattern CHANNEL_NAME = Pattern.compile("channelchannel(\\d+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-\\d*");

    private final MockWebServer server = new MockWebServer();
    private final Schedule schedule;
    private final JsonObject news = load("news.json");
    private final JsonObject lenta = load("lenta.json");
    private final JsonObject videos = load("videos.json");
    private final JsonObject update = load("update.json");
    private final JsonObject partners = load("partners.json");
    private final ZoneId zone;
    private final int station;
    private final DateTimeFormatter hhmm;
    private final DateTimeFormatter date;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Open title sockets: {channel, start of the last track sent}. */
    private final Map<WebSocket, long[]> sockets = new ConcurrentHashMap<>();
    private final Map<Integer, String> vastModes = new ConcurrentHashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-titles");
        t.setDaemon(true);
        return t;
    });
    private volatile Long fixedNow;
    private volatile String latestVersion;
    private volatile List<String> failing = List.of();

    private StubServer() {
        JsonObject channelData = load("channels.json");
        schedule = new Schedule(channelData, load("tracks.json"));
        zone = ZoneId.of(channelData.get("timeZone").getAsString());
        station = channelData.get("station").getAsInt();
        hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(zone);
        date = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(zone);
        latestVersion = update.get("latest_version").getAsString();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        StubServer stub = new StubServer();
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.dispatch(request);
            }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        stub.ticker.scheduleAtFixedRate(stub::tick, 1, 1, TimeUnit.SECONDS);
        return stub;
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:18090. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Path and query of every request received so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Requests whose path starts with any of these prefixes get 503 (e.g. "/stream/100/1.mp3"). */
    public void failPaths(String... prefixes) {
        failing = List.of(prefixes);
    }

    /** Fixes the server's clock at this epoch millisecond (null: the real clock); titles follow at once. */
    public void setNow(Long epochMillis) {
        fixedNow = epochMillis;
        tick();
    }

    /** The latest_version the update JSON reports. */
    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** What a partner's VAST link answers: "ad" (the default), "empty" (no ad) or "broken" (cut XML). */
    public void setVastMode(int partnerId, String mode) {
        vastModes.put(partnerId, mode);
    }

    /**
     * Sends a raw message to the open title sockets of a channel id ("100", "201", ...; null: all).
     * Returns how many sockets it reached.
     */
    public int sendTitle(String channel, String json) {
        int sent = 0;
        for (Map.Entry<WebSocket, long[]> e : sockets.entrySet()) {
            if (channel == null || channel.equals(String.valueOf(e.getValue()[0]))) {
                e.getKey().send(json);
                sent++;
            }
        }
        return sent;
    }

    public void shutdown() throws IOException {
        ticker.shutdownNow();
        for (WebSocket ws : sockets.keySet()) ws.close(1001, "server stopped");
        sockets.clear();
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("Stub server listening at " + stub.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        requests.add(path);
        for (String prefix : failing) {
            if (path.startsWith(prefix)) return new MockResponse().setResponseCode(503).setBody("unavailable");
        }
        HttpUrl url = request.getRequestUrl();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) return titleSocket(url);
        List<String> s = url.pathSegments();
        try {
            MockResponse response = route(request, url, s);
            if (response != null) return response;
        } catch (RuntimeException e) {
            return json(400, error("400"));
        }
        return json(404, error("404"));
    }

    private MockResponse route(RecordedRequest request, HttpUrl url, List<String> s) {
        if (s.get(s.size() - 1).equals("update_apps.json")) return json(200, updateInfo());
        switch (s.get(0)) {
            case "api":
                return api(url, s);
            case "img":
                return png(url, s.get(s.size() - 1).replace(".png", ""), 150, 150);
            case "stream":
                return audio(url, request.getHeader("Range"), 600);
            case "sample":
                return audio(url, request.getHeader("Range"), 30);
            case "ad":
                return audio(url, request.getHeader("Range"), 10);
            case "prerols_apps":
                return json(200, adList());
            case "vast":
                return vast(Integer.parseInt(s.get(1)));
            case "track":
            case "counter":
                return new MockResponse().setResponseCode(200);
            case "partner":
                return png(url, "spacer", 1, 1);
            case "page":
                return page(String.join("/", s));
            default:
                return null;
        }
    }

    private MockResponse api(HttpUrl url, List<String> s) {
        switch (s.get(1) + "/" + s.get(2)) {
            case "radiostation/getTitleBroadcast":
                return json(200, title(station));
            case "channel/getTrackOnAir":
                return json(200, title(Integer.parseInt(s.get(3))));
            case "channel/getServers":
                return json(200, servers(Integer.parseInt(s.get(3)), s.get(4), s.get(5), Integer.parseInt(s.get(6))));
            case "channel/getListServersChannel":
                return json(200, serversList(Integer.parseInt(s.get(3)), s.get(4)));
            case "channel/ListChannels":
                return json(200, channels(Integer.parseInt(s.get(4))));
            case "channel/getHistoryBroadcast":
                return json(200, history(Integer.parseInt(s.get(3)), false));
            case "radiostation/HistoryBroadcast":
                return json(200, history(station, true));
            case "radiostation/searchBroadcastAir":
                return json(200, search(s.subList(3, 9)));
            case "radiostation/getPopularTracks":
                return json(200, popular(Integer.parseInt(s.get(4))));
            case "musicdb/getNoveltyTracks":
                return json(200, novelties());
            case "musicdb/getChartTracks":
                return json(200, chart());
            case "news/listNews":
                return json(200, news(Integer.parseInt(s.get(3)), Integer.parseInt(s.get(4)), s.get(5),
                        intParam(url, "width", 600), intParam(url, "height", 0)));
            case "lenta/GetFromLenta":
                return json(200, lenta(s.get(3), Integer.parseInt(s.get(5)), Integer.parseInt(s.get(6)),
                        url.queryParameter("filter"), intParam(url, "width", 600), intParam(url, "height", 0)));
            case "radiostation/getAboutStation":
                return json(200, videoLinks(s.get(3)));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- titles, history, channels

    private JsonObject title(int channel) {
        Schedule.Play play = schedule.playAt(channel, nowSeconds());
        return play == null ? error("404") : titleMessage(play);
    }

    /** The now-playing message: REST body of getTitleBroadcast / getTrackOnAir and websocket frame. */
    private JsonObject titleMessage(Schedule.Play play) {
        JsonObject stat = new JsonObject();
        stat.addProperty("startSong", String.valueOf(play.start()));
        stat.addProperty("finishSong", String.valueOf(play.end()));
        stat.addProperty("lastTime", String.valueOf(Math.max(0, play.end() - nowSeconds())));
        JsonObject result = new JsonObject();
        result.add("short", shortInfo(play.track()));
        result.add("stat", stat);
        result.addProperty("poll", false);
        return ok(result);
    }

    private MockResponse titleSocket(HttpUrl url) {
        int channel = station;
        String name = url.queryParameter("channelName");
        Matcher m = name == null ? null : CHANNEL_NAME.matcher(name);
        if (m != null && m.matches()) channel = Integer.parseInt(m.group(1));
        final long[] state = {channel, Long.MIN_VALUE};
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, state);
                push(webSocket, state);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }

    private void tick() {
        for (Map.Entry<WebSocket, long[]> e : sockets.entrySet()) push(e.getKey(), e.getValue());
    }

    /** Sends the channel's now-playing message when it differs from the last one this socket got. */
    private void push(WebSocket ws, long[] state) {
        synchronized (state) {
            Schedule.Play play = schedule.playAt((int) state[0], nowSeconds());
            if (play == null || play.start() == state[1]) return;
            state[1] = play.start();
            ws.send(GSON.toJson(titleMessage(play)));
        }
    }

    private JsonObject history(int channel, boolean wrapped) {
        if (!schedule.channels.containsKey(channel)) return error("404");
        JsonArray list = new JsonArray();
        for (Schedule.Play p : schedule.history(channel, nowSeconds(), 10)) {
            JsonObject was = new JsonObject();
            was.addProperty("time", hhmm.format(Instant.ofEpochSecond(p.start())));
            JsonObject h = new JsonObject();
            h.addProperty("id", p.track().get("uid").getAsString());
            h.addProperty("titleExecutor", p.track().get("artist").getAsString());
            h.addProperty("titleTrack", p.track().get("title").getAsString());
            h.addProperty("time", was.get("time").getAsString());
            h.add("wasBroadcast", was);
            h.add("short", shortInfo(p.track()));
            list.add(h);
        }
        if (!wrapped) return ok(list);
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("allCount", String.valueOf(list.size()));
        return ok(result);
    }

    /** What played on the station in the half hours around the asked time (not past now). */
    private JsonObject search(List<String> p) {
        LocalDateTime asked;
        try {
            asked = LocalDateTime.of(Integer.parseInt(p.get(2)), Integer.parseInt(p.get(0)), Integer.parseInt(p.get(1)),
                    Integer.parseInt(p.get(3)), Integer.parseInt(p.get(4)));
        } catch (DateTimeException e) {
            return ok("Неверная дата или время");
        }
        long at = asked.atZone(zone).toEpochSecond();
        long now = nowSeconds();
        if (at > now) return okFalse();
        long from = at - 1800;
        long to = Math.min(at + 1800, now);
        List<Schedule.Play> plays = schedule.between(station, from, to);
        if (plays.isEmpty()) return okFalse();
        if (!"ASC".equalsIgnoreCase(p.get(5))) Collections.reverse(plays);
        JsonArray tracks = new JsonArray();
        for (Schedule.Play play : plays) {
            JsonObject t = play.track();
            Instant start = Instant.ofEpochSecond(play.start());
            JsonObject o = new JsonObject();
            o.add("short", shortInfo(t));
            o.addProperty("id", t.get("uid").getAsString());
            o.addProperty("mdb_idtrack", t.get("uid").getAsString());
            o.addProperty("id_c", String.valueOf(station));
            o.addProperty("stationname", schedule.channels.get(station).get("name").getAsString());
            o.addProperty("titleExecutor", t.get("artist").getAsString());
            o.addProperty("titleTrack", t.get("title").getAsString());
            o.addProperty("title", t.get("artist").getAsString() + " - " + t.get("title").getAsString());
            o.addProperty("duration", t.get("duration").getAsString());
            o.addProperty("lastTime", String.valueOf(play.start()));
            o.addProperty("lastTimeStringDate", date.format(start));
            o.addProperty("lastTimeStringTime", hhmm.format(start));
            o.addProperty("time", hhmm.format(start));
            tracks.add(o);
        }
        JsonObject period = new JsonObject();
        period.addProperty("startDateString", date.format(Instant.ofEpochSecond(from)));
        period.addProperty("startTimeString", hhmm.format(Instant.ofEpochSecond(from)));
        period.addProperty("endTimeString", hhmm.format(Instant.ofEpochSecond(to)));
        JsonObject result = new JsonObject();
        result.add("period", period);
        result.addProperty("allCount", String.valueOf(tracks.size()));
        result.add("tracks", tracks);
        return ok(result);
    }

    /** Station-API server list: status and codes as strings. */
    private JsonObject servers(int channel, String type, String format, int quality) {
        JsonArray list = serverEntries(channel, type, format, quality);
        return list == null ? error("404") : ok(list);
    }

    /** Android Auto's getListServersChannel: the channel's own format and quality, numeric codes. */
    private JsonObject serversList(int channel, String type) {
        JsonObject c = schedule.channels.get(channel);
        JsonObject o = new JsonObject();
        JsonArray list = c == null ? null : serverEntries(channel, type, c.get("format").getAsString(), c.get("quality").getAsInt());
        o.addProperty("status", list == null ? 0 : 1);
        o.addProperty("message", list == null ? "Канал не найден" : "");
        o.addProperty("errorCode", list == null ? 404 : 0);
        o.add("result", list == null ? new JsonArray() : list);
        return o;
    }

    private JsonArray serverEntries(int channel, String type, String format, int quality) {
        JsonObject c = schedule.channels.get(channel);
        if (c == null) return null;
        JsonArray list = new JsonArray();
        for (int n = 1; n <= c.get("servers").getAsInt(); n++) {
            JsonObject o = new JsonObject();
            o.addProperty("titleChannel", c.get("name").getAsString());
            o.addProperty("titleServer", "Сервер " + n);
            o.addProperty("uidServer", channel * 10 + n);
            o.addProperty("urlStream", url() + "/stream/" + channel + "/" + n + ".mp3");
            o.addProperty("format", format);
            o.addProperty("quality", quality);
            o.addProperty("protocols", "http");
            o.addProperty("broadcast", "1");
            o.addProperty("typeChannel", type);
            list.add(o);
        }
        return list;
    }

    private JsonObject channels(int group) {
        JsonArray list = new JsonArray();
        for (JsonObject c : schedule.channels.values()) {
            if (c.get("group").getAsInt() != group) continue;
            int id = c.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("npp", list.size() + 1);
            o.addProperty("rus_name", c.get("name").getAsString());
            o.addProperty("eng_name", c.get("engName").getAsString());
            o.addProperty("group_id", group);
            o.addProperty("editor", "");
            o.addProperty("uideditor", 0);
            o.addProperty("photo_editor", "");
            o.addProperty("logo", url() + "/img/logo-" + id + ".png");
            o.addProperty("description", c.get("description").getAsString());
            o.addProperty("full_description", c.get("description").getAsString());
            o.addProperty("aac_format", c.get("format").getAsString().equals("aac") ? 1 : 0);
            o.addProperty("sourcetracks", 1);
            o.addProperty("broadcast", 1);
            o.addProperty("accessgettitles", 1);
            o.addProperty("format", c.get("format").getAsString());
            o.addProperty("quality", c.get("quality").getAsInt());
            list.add(o);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- music lists

    private List<JsonObject> songs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : schedule.tracks.values()) if (!t.has("advertising")) out.add(t);
        return out;
    }

    /** The most played songs; the {id} in the path names the station, and there is one. */
    private JsonObject popular(int count) {
        List<JsonObject> list = songs();
        list.sort(Comparator.comparingInt((JsonObject t) -> t.get("plays").getAsInt()).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject t : list.subList(0, Math.max(0, Math.min(count, list.size())))) result.add(wrapShort(t));
        return ok(result);
    }

    private JsonObject novelties() {
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(nowSeconds()), zone);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : songs()) if (!LocalDate.parse(t.get("added").getAsString()).isAfter(today)) list.add(t);
        list.sort(Comparator.comparing((JsonObject t) -> t.get("added").getAsString()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject t : list.subList(0, Math.min(10, list.size()))) items.add(wrapShort(t));
        JsonObject result = new JsonObject();
        result.addProperty("allCount", String.valueOf(items.size()));
        result.add("list", items);
        return ok(result);
    }

    /** This week's top 20 by plays; the last position is the rank by last week's plays. */
    private JsonObject chart() {
        List<JsonObject> now = songs();
        now.sort(Comparator.comparingInt((JsonObject t) -> t.get("plays").getAsInt()).reversed());
        List<JsonObject> last = songs();
        last.sort(Comparator.comparingInt((JsonObject t) -> t.get("playsLastWeek").getAsInt()).reversed());
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(20, now.size()); i++) {
            JsonObject o = wrapShort(now.get(i));
            int lastPosition = last.indexOf(now.get(i)) + 1;
            o.addProperty("position", String.valueOf(i + 1));
            o.addProperty("last_position", String.valueOf(lastPosition));
            o.addProperty("changePosition", String.valueOf(lastPosition - (i + 1)));
            items.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", items);
        result.addProperty("allCount", String.valueOf(items.size()));
        return ok(result);
    }

    private JsonObject wrapShort(JsonObject track) {
        JsonObject o = new JsonObject();
        o.add("short", shortInfo(track));
        return o;
    }

    /** A track's "short" block, read by the station's Short / ShortChart and the shell's ShortInfo. */
    private JsonObject shortInfo(JsonObject t) {
        int uid = t.get("uid").getAsInt();
        String artist = t.get("artist").getAsString();
        String title = t.get("title").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("title", artist + " - " + title);
        o.addProperty("titleExecutor", artist);
        o.addProperty("titleExecutorFull", artist);
        o.addProperty("titleTrack", title);
        o.addProperty("uidTrack", uid);
        o.addProperty("mdbUidTrack", uid);
        o.addProperty("mdbExecutorModer", "");
        o.addProperty("duration", t.get("duration").getAsString());
        o.addProperty("advertising", t.has("advertising") && t.get("advertising").getAsBoolean() ? "1" : "0");
        o.addProperty("sample", t.get("sample").getAsBoolean() ? url() + "/sample/" + uid + ".mp3" : "false");
        o.addProperty("iTunes", false);
        if (t.get("cover").getAsBoolean()) {
            JsonObject cover = new JsonObject();
            cover.addProperty("uid", String.valueOf(uid));
            cover.addProperty("coverOriginal", url() + "/img/cover-" + uid + ".png?s=600");
            cover.addProperty("coverHTTP", url() + "/img/cover-" + uid + ".png?s=600");
            for (int size = 50; size <= 400; size += 50) {
                cover.addProperty("cover" + size, url() + "/img/cover-" + uid + ".png?s=" + size);
            }
            o.add("cover", cover);
        } else {
            o.addProperty("cover", false);
        }
        return o;
    }

    // ---------------------------------------------------------------- news, feed, video links

    private JsonObject news(int start, int size, String rubrics, int width, int height) {
        List<String> wanted = Arrays.asList(rubrics.replace(" ", "").split(","));
        int h = height > 0 ? height : width / 2;
        LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochSecond(nowSeconds()), zone);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("items")) {
            JsonObject n = e.getAsJsonObject();
            if (wanted.contains(n.get("rubric").getAsString()) && !LocalDateTime.parse(n.get("date").getAsString()).isAfter(now)) {
                items.add(n);
            }
        }
        items.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(items.size(), start + size); i++) {
            JsonObject n = items.get(i);
            String id = n.get("id").getAsString();
            LocalDateTime pub = LocalDateTime.parse(n.get("date").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", n.get("title").getAsString());
            o.addProperty("announcement", n.get("announcement").getAsString());
            o.addProperty("text", n.get("text").getAsString());
            o.addProperty("pubTime", pub.format(DateTimeFormatter.ofPattern("HH:mm")));
            o.addProperty("pubDateString", pub.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            o.addProperty("linkToSite", url() + "/page/news/" + id);
            if (n.get("image").getAsBoolean()) {
                JsonObject image = new JsonObject();
                image.addProperty("id", id + "1");
                image.addProperty("news_id", id);
                image.addProperty("path", url() + "/img/news-" + id + ".png?w=" + width + "&h=" + h);
                image.addProperty("y", h);
                JsonArray images = new JsonArray();
                images.add(image);
                o.add("images", images);
            } else {
                o.addProperty("images", false);
            }
            o.addProperty("video", false);
            o.addProperty("audio", false);
            o.addProperty("rubricTitle", news.getAsJsonObject("rubrics").get(n.get("rubric").getAsString()).getAsString());
            o.addProperty("keywords", "");
            page.add(o);
        }
        JsonObject result = new JsonObject();
        if (page.size() == 0) result.addProperty("list", false);
        else result.add("list", page);
        result.addProperty("allCount", String.valueOf(items.size()));
        return ok(result);
    }

    private JsonObject lenta(String tema, int start, int count, String filter, int width, int height) {
        JsonElement section = lenta.getAsJsonObject("temas").get(tema);
        List<JsonObject> items = new ArrayList<>();
        if (section != null) {
            Matcher keyword = KEYWORD_FILTER.matcher(filter == null ? "" : filter);
            String wanted = keyword.matches() ? keyword.group(1) : null;
            for (JsonElement e : lenta.getAsJsonObject("sections").getAsJsonArray(section.getAsString())) {
                JsonObject item = e.getAsJsonObject();
                if (wanted == null || item.getAsJsonArray("keywords").contains(new JsonPrimitive(wanted))) {
                    items.add(item);
                }
            }
        }
        int h = height > 0 ? height : width / 2;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(items.size(), start + count); i++) {
            JsonObject item = items.get(i);
            JsonObject pictures = new JsonObject();
            JsonArray paths = item.getAsJsonArray("pictures");
            for (int k = 0; k < paths.size(); k++) {
                String path = paths.get(k).getAsString();
                JsonObject picture = new JsonObject();
                picture.addProperty("ord", String.valueOf(k + 1));
                picture.addProperty("src", url() + path + (path.startsWith("/img/") ? "?w=" + width + "&h=" + h : ""));
                picture.addProperty("height", h);
                pictures.add(String.valueOf(k + 1), picture);
            }
            JsonObject stringval = item.getAsJsonObject("stringval").deepCopy();
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("stringval").entrySet()) {
                if (e.getValue().getAsString().startsWith("/")) stringval.addProperty(e.getKey(), url() + e.getValue().getAsString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", item.get("id").getAsString());
            o.add("stringval", stringval);
            o.add("textval", item.get("textval"));
            o.add("pictures", pictures);
            page.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", page);
        result.addProperty("allCount", String.valueOf(items.size()));
        return ok(result);
    }

    private JsonObject videoLinks(String stationId) {
        JsonArray links = new JsonArray();
        JsonElement list = videos.has(stationId) ? videos.get(stationId) : videos.get("default");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject link = e.getAsJsonObject().deepCopy();
            link.addProperty("url", url() + link.get("url").getAsString());
            links.add(link);
        }
        JsonObject result = new JsonObject();
        result.add("linksToVideoStream", links);
        return ok(result);
    }

    // ---------------------------------------------------------------- shell app: update, ads

    private JsonObject updateInfo() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            if (e.getKey().endsWith("_url")) o.addProperty(e.getKey(), url() + e.getValue().getAsString());
        }
        o.addProperty("latest_version", latestVersion);
        return o;
    }

    private JsonObject adList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : partners.getAsJsonArray("partners")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("partnerID").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("placeID", p.get("placeID").getAsInt());
            o.addProperty("partnerID", id);
            o.addProperty("price", p.get("price").getAsInt());
            o.addProperty("link", url() + "/vast/" + id);
            if (p.get("counters").getAsBoolean()) {
                JsonObject counters = new JsonObject();
                for (JsonElement name : partners.getAsJsonArray("counters")) {
                    counters.addProperty(name.getAsString(), url() + "/counter/" + id + "/" + name.getAsString());
                }
                o.add("counters", counters);
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("options", partners.get("options"));
        o.add("partners", list);
        return o;
    }

    private MockResponse vast(int partnerId) {
        JsonObject partner = null;
        for (JsonElement e : partners.getAsJsonArray("partners")) {
            if (e.getAsJsonObject().get("partnerID").getAsInt() == partnerId) partner = e.getAsJsonObject();
        }
        if (partner == null) return null;
        String mode = vastModes.getOrDefault(partnerId, "ad");
        String xml = "empty".equals(mode) ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"></VAST>\n"
                : vastXml(partnerId, partner.getAsJsonObject("ad"));
        if ("broken".equals(mode)) xml = xml.substring(0, xml.length() / 2);
        return new MockResponse().setHeader("Content-Type", "application/xml; charset=utf-8").setBody(xml);
    }

    /** An inline VAST 3.0 audio ad whose every URL points back at this server. */
    private String vastXml(int partnerId, JsonObject ad) {
        String base = url();
        String track = base + "/track/" + partnerId + "/";
        int seconds = ad.get("duration").getAsInt();
        String duration = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        String image = ad.get("image").isJsonNull() ? null : base + "/img/" + ad.get("image").getAsString() + ".png?w=600&h=500";
        String shape = ad.get("imageShape").isJsonNull() ? "" : ad.get("imageShape").getAsString();
        String click = base + "/page/ad/" + partnerId;
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n")
                .append("  <Ad id=\"").append(ad.get("id").getAsString()).append("\">\n    <InLine>\n")
                .append("      <AdSystem>").append(ad.get("system").getAsString()).append("</AdSystem>\n")
                .append("      <AdTitle>").append(ad.get("title").getAsString()).append("</AdTitle>\n")
                .append("      <Impression id=\"imp\">").append(cdata(track + "impression")).append("</Impression>\n")
                .append("      <Error>").append(cdata(track + "error")).append("</Error>\n")
                .append("      <Creatives>\n        <Creative id=\"1\">\n          <Linear>\n")
                .append("            <Duration>").append(duration).append("</Duration>\n")
                .append("            <TrackingEvents>\n");
        for (JsonElement e : partners.getAsJsonArray("trackingEvents")) {
            String event = e.getAsString();
            x.append("              <Tracking event=\"").append(event).append("\"")
                    .append(event.equals("progress") ? " offset=\"00:00:05\"" : "").append(">")
                    .append(cdata(track + event)).append("</Tracking>\n");
        }
        x.append("            </TrackingEvents>\n            <VideoClicks>\n")
                .append("              <ClickThrough>").append(cdata(click)).append("</ClickThrough>\n")
                .append("              <ClickTracking>").append(cdata(track + "click")).append("</ClickTracking>\n")
                .append("            </VideoClicks>\n            <MediaFiles>\n")
                .append("              <MediaFile id=\"1\" delivery=\"progressive\" bitrate=\"8\" width=\"0\" height=\"0\" type=\"audio/mpeg\">")
                .append(cdata(base + "/ad/" + ad.get("audio").getAsString() + ".mp3?seconds=" + seconds)).append("</MediaFile>\n")
                .append("            </MediaFiles>\n");
        if (image != null && shape.equals("icon")) {
            x.append("            <Icons>\n              <Icon program=\"AdImage\" height=\"500\" width=\"600\" xPosition=\"0\" yPosition=\"0\">\n")
                    .append("                <StaticResource>").append(cdata(image)).append("</StaticResource>\n")
                    .append("              </Icon>\n            </Icons>\n");
        }
        x.append("          </Linear>\n        </Creative>\n");
        if (image != null && shape.equals("companion")) {
            x.append("        <Creative id=\"2\">\n          <CompanionAds>\n            <Companion width=\"600\" height=\"500\">\n")
                    .append("              <StaticResource creativeType=\"image/png\">").append(cdata(image)).append("</StaticResource>\n")
                    .append("              <CompanionClickThrough>").append(cdata(click)).append("</CompanionClickThrough>\n")
                    .append("            </Companion>\n          </CompanionAds>\n        </Creative>\n");
        }
        x.append("      </Creatives>\n    </InLine>\n  </Ad>\n</VAST>\n");
        return x.toString();
    }

    private static String cdata(String s) {
        return "<![CDATA[" + s + "]]>";
    }

    // ---------------------------------------------------------------- media and pages

    private MockResponse png(HttpUrl url, String name, int defaultWidth, int defaultHeight) {
        int square = intParam(url, "s", 0);
        int w = clamp(square > 0 ? square : intParam(url, "w", defaultWidth));
        int h = clamp(square > 0 ? square : intParam(url, "h", defaultHeight));
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Media.png(name, w, h)));
    }

    /** Generated silent MP3 of ?seconds= (or the default) length; "Range: bytes=N-" gets the rest from N. */
    private MockResponse audio(HttpUrl url, String range, int defaultSeconds) {
        int seconds = Math.max(1, Math.min(3600, intParam(url, "seconds", defaultSeconds)));
        byte[] mp3 = Media.mp3(seconds);
        Matcher m = RANGE.matcher(range == null ? "" : range);
        // Only the start N of the Range header is read. A closed range "bytes=N-M" is matched, but
        // its end M is ignored and the body runs from N to the last byte. Under HTTP range rules,
        // a closed range gets only the bytes up to M.
        int from = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (from >= mp3.length) return new MockResponse().setResponseCode(416);
        MockResponse r = new MockResponse().setHeader("Content-Type", "audio/mpeg").setHeader("Accept-Ranges", "bytes")
                .setBody(new Buffer().write(mp3, from, mp3.length - from));
        if (from > 0) r.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + (mp3.length - 1) + "/" + mp3.length);
        return r;
    }

    private MockResponse page(String path) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                + "<body><h1>" + path + "</h1><p>Страница тестового сервера.</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    // ---------------------------------------------------------------- helpers

    private long nowSeconds() {
        Long fixed = fixedNow;
        return (fixed != null ? fixed : System.currentTimeMillis()) / 1000;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("errorCode", "0");
        o.add("result", result);
        return o;
    }

    private static JsonObject ok(String result) {
        return ok(new JsonPrimitive(result));
    }

    private static JsonObject okFalse() {
        return ok(new JsonPrimitive(false));
    }

    private static JsonObject error(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("errorCode", code);
        return o;
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String v = url.queryParameter(name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int clamp(int size) {
        return Math.max(1, Math.min(1200, size));
    }

    private static JsonObject load(String name) {
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
