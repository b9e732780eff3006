/*
 * Search result combining a Period, the list of Tracks and a string allCount.
 */
package vellavio.ru.relaxfm.model.searchBroadcast;

import java.util.ArrayList;

public class ResultSearchBroadcast {

    private Period period;

    private String allCount;

    private ArrayList<Tracks> tracks;

    public Period getPeriod() {
        return period;
    }

    public ArrayList<Tracks> getTracks() {
        return tracks;
    }

    /**
     * getAllCoint returns the allCount field.
     */
    public String getAllCoint() {
        return allCount;
    }
}
