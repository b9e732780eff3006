/*
 * Holds a broadcast time; getTime stores and returns "" in place of null, so callers never receive
 * null.
 */
package vellavio.ru.relaxfm.model.history;

public class WasBroadcast {
    private String time;

    WasBroadcast(String time) {
        this.time = time;
    }

    public String getTime() {
        if (time == null) {
            time = "";
        }
        return time;
    }
}
