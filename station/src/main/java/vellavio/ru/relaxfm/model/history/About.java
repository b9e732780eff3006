/*
 * Wraps the uid string that HistoryItem exposes through getAbout.
 */
package vellavio.ru.relaxfm.model.history;

public class About {
    private String uid;

    public String getUid() {
        return uid;
    }
}
