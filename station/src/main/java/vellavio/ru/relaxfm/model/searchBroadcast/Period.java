/*
 * Start date, start time and end time of a searched period, each kept as a string that nothing
 * here parses or validates.
 */
package vellavio.ru.relaxfm.model.searchBroadcast;

public class Period {

    private String startDateString;

    private String startTimeString;

    private String endTimeString;

    public String getStartDateString() {
        return startDateString;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }
}
