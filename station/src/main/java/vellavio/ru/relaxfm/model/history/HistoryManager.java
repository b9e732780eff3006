/*
 * History response whose result wraps the record list together with allCount.
 */
package vellavio.ru.relaxfm.model.history;

import vellavio.ru.relaxfm.model.BaseResponce;

public class HistoryManager extends BaseResponce {
    private HistoryList result;

    public HistoryList getResult() {
        return result;
    }
}
