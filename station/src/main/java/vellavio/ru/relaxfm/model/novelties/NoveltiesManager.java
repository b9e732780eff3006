/*
 * Response wrapper holding a NoveltiesList; getResult returns null when the response has no result
 * key.
 */
package vellavio.ru.relaxfm.model.novelties;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * NoveltiesManager
 * Контейнер для новинок музыки
 */

public class NoveltiesManager extends BaseResponce {

    private NoveltiesList result;

    public NoveltiesList getResult() {
        return result;
    }
}
