/*
 * History entry made of an About uid, Short track details from JSON key "short" and a Stat, each
 * exposed by a getter.
 */
package vellavio.ru.relaxfm.model.history;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.title.Short;
import vellavio.ru.relaxfm.model.title.Stat;

public class HistoryItem {
    private About about;
    @SerializedName(value = "short")
    private Short shorting;
    private Stat stat;

    public About getAbout() {
        return about;
    }

    public Short getShorting() {
        return shorting;
    }

    public Stat getStat() {
        return stat;
    }
}
