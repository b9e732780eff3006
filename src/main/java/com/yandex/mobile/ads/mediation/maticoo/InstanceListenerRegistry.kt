package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Thread-safe registry for managing listeners bound to ad instance IDs.
 *
 * Supports:
 * - Registering listeners for a specific instanceId
 * - Invoking listeners on failure with a specific instanceId and error
 * - Invoking listeners on success for all listeners registered for an instanceId
 */
class InstanceListenerRegistry {
    /**
     * Listeners are held weakly, so registering one does not keep it alive. Collected references
     * are dropped during removal and notification.
     */
    private val listenersByInstance: MutableMap<String, MutableSet<WeakReference<MaticooErrorListener>>> = HashMap()
    private val maticooErrorFactory = MaticooErrorFactory()

    /**
     * Adds a listener for a specific instanceId.
     */
    fun addListener(instanceId: String, listener: MaticooErrorListener) {
        // LOCK lives in the companion object, so every registry instance shares one lock.
        synchronized(LOCK) {
            var set = listenersByInstance[instanceId]
            if (set == null) {
                set = Collections.synchronizedSet(HashSet<WeakReference<MaticooErrorListener>>())
                listenersByInstance[instanceId] = set
            }
            // A listener object registered twice is stored as two entries, because each
            // WeakReference compares by identity.
            set?.add(WeakReference(listener))
        }
    }

    /**
     * Removes the given listener and any cleared references for the instanceId.
     */
    fun removeListener(instanceId: String, listener: MaticooErrorListener) {
        synchronized(LOCK) {
            val set = listenersByInstance[instanceId] ?: return@removeListener
            val iterator = set.iterator()
            while (iterator.hasNext()) {
                val weakReference = iterator.next()
                val value = weakReference.get()
                // Besides the given listener, this pass also removes entries whose referent has
                // been collected.
                if (value == null || value == listener) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Notifies listeners for the given instanceId about a failure.
     */
    fun notifyFailure(instanceId: String, errorCode: Int, errorMessage: String?) {
        val toInvoke: MutableList<MaticooErrorListener> = ArrayList<MaticooErrorListener>()
        synchronized(LOCK) {
            val set = listenersByInstance[instanceId]
            if (set != null) {
                // The listeners are copied and called outside the lock. A listener can then
                // re-register or remove others without deadlocking.
                val setCopy = ArrayList(set)
                for (reference in setCopy) {
                    val listener = reference.get()
                    if (listener != null) {
                        toInvoke.add(listener)
                    }
                }
                // Remove once failed
                listenersByInstance.remove(instanceId)
            }
        }
        val mediatedError =
            maticooErrorFactory.createError(errorCode, errorMessage)
        for (listener in toInvoke) {
            listener.onAdFailed(instanceId, mediatedError)
        }
    }

    /**
     * Notifies listeners for the given instanceId about success.
     */
    fun notifySuccess(instanceId: String) {
        val toInvoke: MutableList<MaticooErrorListener> = ArrayList<MaticooErrorListener>()
        synchronized(LOCK) {
            // An instanceId with no registered listeners is a no-op.
            val set = listenersByInstance[instanceId] ?: return@notifySuccess
            val setCopy = ArrayList(set)
            for (reference in setCopy) {
                val listener = reference.get()
                if (listener != null) {
                    toInvoke.add(listener)
                }
            }
            listenersByInstance.remove(instanceId)
        }

        for (listener in toInvoke) {
            listener.onAdLoaded(instanceId)
        }
    }

    companion object {
        /**
         * Because this lock is static, contention is global across all registries.
         */
        private val LOCK: Any = Object()
    }
}
