/*
 * One popular track entry; its only data is the Short object read from key "short".
 */
package vellavio.ru.relaxfm.model.popularTrack;

import com.google.gson.annotations.SerializedName;

public class ResultPopular {

    @SerializedName("short")
    private vellavio.ru.relaxfm.model.title.Short shorting;

    public vellavio.ru.relaxfm.model.title.Short getShorting() {
        return shorting;
    }
}
