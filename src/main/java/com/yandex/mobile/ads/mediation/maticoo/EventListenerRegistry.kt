/*
 * Keeps ad state listeners per instance id through weak references, so registering a listener does
 * not keep it reachable. Shown, clicked and closed events fan out to every listener that is still
 * reachable. A close ends the registrations for that id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/** Keeps weak references to ad state listeners per instance id. */
class EventListenerRegistry {
    /**
     * Concurrent map and key sets allow adds, removals and dispatches from different threads
     * without external locking.
     */
    private val listenersByInstance = ConcurrentHashMap<String, MutableSet<WeakReference<MaticooAdStateListener>>>()

    fun addListener(instanceId: String, eventListener: MaticooAdStateListener) {
        val instanceListeners =
            listenersByInstance.getOrPut(instanceId) { ConcurrentHashMap.newKeySet() }
        instanceListeners += WeakReference(eventListener)
    }

    fun dispatchShown(instanceId: String) { listenersByInstance[instanceId]?.forEach { it.get()?.onShown(instanceId) } }

    fun dispatchClicked(instanceId: String) { listenersByInstance[instanceId]?.forEach { it.get()?.onClicked(instanceId) } }

    fun removeListener(instanceId: String, eventListener: MaticooAdStateListener) {
        // Matches by referent, so references whose listener was collected stay until a close; once
        // the set is empty, the instance entry is dropped.
        listenersByInstance[instanceId]?.removeIf { it.get() == eventListener }
        listenersByInstance[instanceId]?.takeIf { it.isEmpty() }?.let { listenersByInstance.remove(instanceId) }
    }

    fun dispatchClosed(instanceId: String) {
        // The entry is removed before listeners are notified, so events after a close reach nobody
        // until a listener is added again.
        listenersByInstance.remove(instanceId)?.forEach { it.get()?.onClosed(instanceId) }
    }
}
