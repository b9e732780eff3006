/*
 * One play-history record with performer, track title, id and track details read from JSON key
 * "short". Records come either from parsed JSON or from the five-argument constructor, which fills
 * the fields differently.
 */
package vellavio.ru.relaxfm.model.history;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.title.Short;

public class History {
    private String titleExecutor;
    private String titleTrack;
    private String id;
    private WasBroadcast wasBroadcast;
    @SerializedName(value = "short")
    private Short shorting;
    private String time;

    public String getTitleTrack() {
        return titleTrack;
    }

    public String getTitleExecutor() {
        return titleExecutor;
    }

    public History(){

    }

    /**
     * The time argument goes into a WasBroadcast, not the time field, so for a record built here
     * getTime returns null while getWas_time().getTime() returns the given value.
     */
    public History(String time, Short shorting, String id, String titleExecutor, String titleRack){
        this.titleTrack = titleRack;
        this.titleExecutor = titleExecutor;
        this.wasBroadcast = new WasBroadcast(time);
        this.id = id;
        this.shorting = shorting;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public WasBroadcast getWas_time() {
        return wasBroadcast;
    }

    public Short getShorting() {
        return shorting;
    }
}
