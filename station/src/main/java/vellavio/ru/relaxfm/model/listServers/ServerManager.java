/*
 * Wraps an array of Servers entries, read from the result key of a response that extends
 * BaseResponce.
 */
package vellavio.ru.relaxfm.model.listServers;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * Контейнер для модели serverManager
 */

public class ServerManager extends BaseResponce {

    private Servers [] result;

    public Servers[] getResult() {
        return result;
    }
}
