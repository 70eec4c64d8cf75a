package app.utils

import java.util.WeakHashMap

/**
 * What was registered for each key (a view, a fragment), held without keeping the key alive.
 */
class ListenerRegistry<K, V> {
    private val entries = WeakHashMap<K, V>()

    fun register(key: K, value: V) {
        entries[key] = value
    }

    fun bind(key: K, value: V) = register(key, value)

    fun contains(key: K): Boolean = entries.containsKey(key)

    fun find(key: K): V? = entries[key]
}
