/*
 * Keeps result as an untyped Object, so callers must inspect or convert its parsed structure
 * themselves.
 */
package vellavio.ru.relaxfm.model.searchBroadcast;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * Контейнер для поиска эфиров
 */

public class SearchBroadcastManager extends BaseResponce {

    private Object result;

    public Object getResult() {
        return result;
    }

}
