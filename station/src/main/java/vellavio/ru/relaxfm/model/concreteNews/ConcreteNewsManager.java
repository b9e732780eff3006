/*
 * News detail response whose result is one ConcreteNews rather than a list.
 */
package vellavio.ru.relaxfm.model.concreteNews;

import vellavio.ru.relaxfm.model.BaseResponce;

public class ConcreteNewsManager extends BaseResponce{
    private ConcreteNews result;

    public ConcreteNews getResult() {
        return result;
    }
}
