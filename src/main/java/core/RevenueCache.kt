/*
 * Collects items in insertion order in a public list; add keeps duplicates.
 */
package core

/** The paid events of one manager, stored as JSON. */
class RevenueCache<T> {
    val list = ArrayList<T>()

    fun add(item: T) {
        list.add(item)
    }
}
