// Stands in for the Instreamatic Adman SDK's event type: the key listeners register under, and how an event
// of that type reaches one of them.
package com.instreamatic.adman.event;

public abstract class EventType<E, L> {

    protected abstract void deliver(E event, L listener);
}
