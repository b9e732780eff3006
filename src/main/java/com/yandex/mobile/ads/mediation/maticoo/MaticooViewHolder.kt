package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import android.view.View

/**
 * Composition-based holder for a single [View] product created by a delegate [MaticooViewFactory].
 *
 * Guarantees:
 * - Returns the same [View] instance on repeated calls to ensure view reuse and avoid
 *   creating multiple views for one ad instance.
 * - Clearly separates responsibilities: the holder caches and reuses, while the delegate
 *   is the sole source that actually creates the view and knows its concrete generic type.
 *
 * Design notes:
 * - Implements [MaticooViewFactory] to be usable as a factory while also being able
 *   to clear the cached instance.
 * - The delegate is treated as type-safe due to its variance marker ([out T]), so
 *   [MaticooViewHolder] exposes a strongly-typed view without unsafe casts.
 *
 * Thread-safety:
 * - If views are created/reused from different threads, guard access to [cachedView]
 *   accordingly (e.g., use synchronization) to prevent duplicate creation races.
 */
class MaticooViewHolder<T : View>(
    private val delegate: MaticooViewFactory<out T>
) : MaticooViewFactory<T> {

    /**
     * Lazily created view instance cached for reuse.
     * It is cleared only by [clearCachedView].
     */
    var cachedView: T? = null
        private set

    /**
     * Clears the cached view instance.
     *
     * After calling this the next [createView] will delegate to the underlying factory
     * and a new view instance will be created and cached.
     *
     * Note: This does not detach the view from the view hierarchy; callers should remove it explicitly if needed.
     */
    fun clearCachedView() {
        this.cachedView = null
    }

    /**
     * Returns the cached view if present, otherwise creates it once via the delegate and caches the result.
     *
     * Consequence: the same [View] instance will be returned for repeated calls until [clearCachedView] is invoked.
     *
     * @param context The context to use for creating the view (only used on first creation).
     * @return The view instance (always the same for one holder unless cleared).
     */
    override fun createView(context: Context): T {
        // Reading into a local allows a smart cast. Concurrent callers can still both see null and
        // create two views.
        val cachedView = cachedView
        if (cachedView != null) {
            return cachedView
        }
        // The context is used only when the view is first created. Later calls ignore it.
        val createdView = delegate.createView(context)
        this.cachedView = createdView
        return createdView
    }
}
