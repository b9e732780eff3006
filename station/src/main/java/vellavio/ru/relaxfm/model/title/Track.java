/*
 * Groups the short track text, its timing stat and an untyped poll value into one result.
 */
package vellavio.ru.relaxfm.model.title;

import com.google.gson.annotations.SerializedName;

public class Track {
    /**
     * The JSON key "short" is a Java keyword, so the field needs another name.
     */
    @SerializedName("short")
    private Short shorting;

    private Stat stat;
    private Object poll;

    public Short getShorting() {
        return shorting;
    }

    public Object getPoll() {
        return poll;
    }

    public Stat getStat() {
        return stat;
    }
}
