// Stands in for the Instreamatic Adman SDK's event dispatcher: listeners per event type.
package com.instreamatic.adman.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {

    private final Map<EventType<?, ?>, List<Object>> listeners = new HashMap<>();

    public <L> void addListener(EventType<?, L> type, L listener) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <L> void removeListener(EventType<?, L> type, L listener) {
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public <E, L> void dispatch(EventType<E, L> type, E event) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            return;
        }
        for (Object listener : new ArrayList<>(list)) {
            type.deliver(event, (L) listener);
        }
    }
}
