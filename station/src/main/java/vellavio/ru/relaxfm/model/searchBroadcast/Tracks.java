/*
 * One track in broadcast search results: titles, performer, station, play times, duration and ids
 * as strings, plus the "short" data kept as an untyped Object.
 */
package vellavio.ru.relaxfm.model.searchBroadcast;

import com.google.gson.annotations.SerializedName;

public class Tracks {

    /**
     * Declared as Object so that any JSON shape under "short" parses. Gson then stores maps or
     * lists here, not a Short instance.
     */
    @SerializedName("short")
    private Object shorting;

    private String titleExecutor;

    private String id_c;

    private String id;

    private String stationname;

    /**
     * lastTime and the separate date and time strings are stored as given; nothing checks that
     * they agree.
     */
    private String lastTime;

    private String lastTimeStringDate;

    private String lastTimeStringTime;

    private String duration;

    private String mdb_idtrack;

    private String title;

    private String time;

    private String titleTrack;

    /**
     * Stores a typed Short, but getShorting still returns Object, so callers must cast. With no
     * no-arg constructor, Gson may build instances without running this.
     */
    public Tracks(vellavio.ru.relaxfm.model.title.Short shorting){
       this.shorting = shorting;
    }

    public String getTitleExecutor() {
        return titleExecutor;
    }

    public String getId_c() {
        return id_c;
    }

    public String getStationname() {
        return stationname;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLastTimeStringDate() {
        return lastTimeStringDate;
    }

    public String getId() {
        return id;
    }

    public Object getShorting() {
        return shorting;
    }

    public String getLastTimeStringTime() {
        return lastTimeStringTime;
    }

    public String getMdb_idtrack() {
        return mdb_idtrack;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitleTrack() {
        return titleTrack;
    }
}
