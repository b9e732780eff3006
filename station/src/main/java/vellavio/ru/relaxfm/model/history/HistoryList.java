/*
 * Page of History records; allCount is a String, so parse it before numeric use.
 */
package vellavio.ru.relaxfm.model.history;

import java.util.ArrayList;

public class HistoryList {
    private ArrayList<History> list;
    private String allCount;

    public ArrayList<History> getList() {
        return list;
    }

    public String getAllCount() {
        return allCount;
    }
}
