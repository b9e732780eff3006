/*
 * Registers ad event listeners per instance id through weak references and fans shown, clicked,
 * rewarded and closed events out to the listeners still reachable. Removing the last listener
 * drops the entry for that id. A close notifies the listeners and then ends all registrations for
 * the id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class MaticooEventListenerRegistry {

    /**
     * Sets are concurrent key sets inside a concurrent map, so registration and dispatch may run
     * on different threads.
     */
    private val listenersByInstance = ConcurrentHashMap<String, MutableSet<WeakReference<MaticooAdEventListener>>>()

    fun addListener(instanceId: String, eventListener: MaticooAdEventListener) {
        val instanceListeners =
            listenersByInstance.getOrPut(instanceId) { ConcurrentHashMap.newKeySet() }
        instanceListeners += WeakReference(eventListener)
    }

    fun dispatchShown(instanceId: String) {
        listenersByInstance[instanceId]?.forEach { reference -> reference.get()?.onShown(instanceId) }
    }

    fun dispatchClicked(instanceId: String) {
        listenersByInstance[instanceId]?.forEach { reference -> reference.get()?.onClicked(instanceId) }
    }

    fun removeListener(instanceId: String, eventListener: MaticooAdEventListener) {
        // Compares referents with equals; cleared references are not pruned here and stay until a
        // close.
        listenersByInstance[instanceId]?.removeIf { reference -> reference.get() == eventListener }
        // The emptiness check is a separate lookup after the removal, and it drops the entry only
        // when no reference remains.
        listenersByInstance[instanceId]?.takeIf { it.isEmpty() }?.let {
            listenersByInstance.remove(instanceId)
        }
    }

    fun dispatchRewarded(instanceId: String) {
        listenersByInstance[instanceId]?.forEach { reference -> reference.get()?.onRewarded(instanceId) }
    }

    fun dispatchClosed(instanceId: String) {
        // Removes the entry first, so a repeated close or later events for this id notify nobody.
        listenersByInstance.remove(instanceId)?.forEach { reference ->
            reference.get()?.onClosed(instanceId)
        }
    }
}
