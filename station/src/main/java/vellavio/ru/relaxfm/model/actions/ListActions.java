/*
 * Page of actions; allCount is kept as a String, so parse it before numeric use.
 */
package vellavio.ru.relaxfm.model.actions;

import java.util.ArrayList;

public class ListActions{
    private ArrayList<Action> list;
    private String allCount;

    public ArrayList<Action> getList() {
        return list;
    }

    public String getAllCount() {
        return allCount;
    }
}
