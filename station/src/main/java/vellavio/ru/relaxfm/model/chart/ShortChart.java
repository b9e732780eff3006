/*
 * Track data inside a chart entry; every field except cover is a plain string. cover is typed
 * Object, so Gson fills it with whatever JSON shape arrives, such as a map, list, string or
 * number, and callers must check its type before casting.
 */
package vellavio.ru.relaxfm.model.chart;

public class ShortChart {
    private String titleExecutorFull;
    private String titleExecutor;
    private String uidTrack;
    private String mdbExecutorModer;
    private String duration;
    private String title;
    private Object cover;
    private String titleTrack;
    private String sample;

    public String getTitleExecutor() {
        return titleExecutor;
    }

    public String getUidTrack() {
        return uidTrack;
    }

    public String getMdbExecutorModer() {
        return mdbExecutorModer;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public Object getCover() {
        return cover;
    }

    public String getTitleTrack() {
        return titleTrack;
    }

    public String getSample() {
        return sample;
    }

    public String getTitleExecutorFull() {
        return titleExecutorFull;
    }
}
