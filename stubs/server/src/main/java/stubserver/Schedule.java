// Stands in for the broadcast log of the station and its sub-channels: which track is on air on
// a channel at any moment, computed from the hour clocks in channels.json and the library in
// tracks.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Schedule {

    /** One track on air on one channel, from start to end (epoch seconds). */
    record Play(int channel, JsonObject track, long start, long end) {
        boolean ad() {
            return track.has("advertising") && track.get("advertising").getAsBoolean();
        }
    }

    private record Slot(int start, int uid) {
    }

    final Map<Integer, JsonObject> tracks = new LinkedHashMap<>();
    final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, List<Slot>> clocks = new HashMap<>();

    Schedule(JsonObject channelData, JsonObject trackData) {
        for (JsonElement t : trackData.getAsJsonArray("tracks")) {
            tracks.put(t.getAsJsonObject().get("uid").getAsInt(), t.getAsJsonObject());
        }
        for (JsonElement c : channelData.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            int id = channel.get("id").getAsInt();
            channels.put(id, channel);
            List<Slot> slots = new ArrayList<>();
            for (JsonElement s : channel.getAsJsonArray("playlist")) {
                JsonArray pair = s.getAsJsonArray();
                String[] mmss = pair.get(0).getAsString().split(":");
                slots.add(new Slot(Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]), pair.get(1).getAsInt()));
            }
            clocks.put(id, slots);
        }
    }

    /** The track on air on the channel at the given epoch second, or null for an unknown channel. */
    Play playAt(int channel, long epochSecond) {
        List<Slot> slots = clocks.get(channel);
        if (slots == null) return null;
        long hour = Math.floorDiv(epochSecond, 3600);
        long offset = epochSecond - hour * 3600;
        int i = 0;
        while (i + 1 < slots.size() && slots.get(i + 1).start <= offset) i++;
        long start = hour * 3600 + slots.get(i).start;
        long end = hour * 3600 + (i + 1 < slots.size() ? slots.get(i + 1).start : 3600);
        JsonObject slotTrack = tracks.get(slots.get(i).uid);
        if (slotTrack.has("advertising") && slotTrack.get("advertising").getAsBoolean()) {
            return new Play(channel, slotTrack, start, end);
        }
        // Music slots rotate one place each hour, so every hour of the day sounds a little different.
        List<Integer> music = new ArrayList<>();
        int mine = 0;
        for (int k = 0; k < slots.size(); k++) {
            JsonObject t = tracks.get(slots.get(k).uid);
            if (t.has("advertising") && t.get("advertising").getAsBoolean()) continue;
            if (k == i) mine = music.size();
            music.add(slots.get(k).uid);
        }
        int uid = music.get((int) Math.floorMod(mine + hour, (long) music.size()));
        return new Play(channel, tracks.get(uid), start, end);
    }

    /** Music that started at or before the given second, newest first (the one on air included). */
    List<Play> history(int channel, long epochSecond, int count) {
        List<Play> out = new ArrayList<>();
        Play p = playAt(channel, epochSecond);
        for (int guard = 0; p != null && out.size() < count && guard < 500; guard++) {
            if (!p.ad()) out.add(p);
            p = playAt(channel, p.start() - 1);
        }
        return out;
    }

    /** Music on air at any moment in [from, to), oldest first. */
    List<Play> between(int channel, long from, long to) {
        List<Play> out = new ArrayList<>();
        Play p = playAt(channel, to - 1);
        for (int guard = 0; p != null && p.end() > from && guard < 500; guard++) {
            if (!p.ad()) out.add(0, p);
            p = playAt(channel, p.start() - 1);
        }
        return out;
    }
}
