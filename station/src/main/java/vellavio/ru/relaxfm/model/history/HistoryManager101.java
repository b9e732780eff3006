/*
 * History response variant whose result is a bare JSON array of History, with no allCount.
 */
package vellavio.ru.relaxfm.model.history;

import vellavio.ru.relaxfm.model.BaseResponce;

import java.util.ArrayList;

public class HistoryManager101 extends BaseResponce {
    private ArrayList<History> result;

    public ArrayList<History> getResult() {
        return result;
    }
}
