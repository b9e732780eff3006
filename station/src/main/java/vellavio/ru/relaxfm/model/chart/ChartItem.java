/*
 * One chart entry; only its track data, read from JSON key "short", has a getter.
 */
package vellavio.ru.relaxfm.model.chart;

import com.google.gson.annotations.SerializedName;

public class ChartItem {
    @SerializedName(value = "short")
    private ShortChart shorting;
    private String position;
    private String changePosition;
    private String last_position;

    public ShortChart getShorting() {
        return shorting;
    }
}
