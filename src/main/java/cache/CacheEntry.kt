/*
 * What isCodeOk accepts is up to each implementation, and data may be null.
 */
package cache

/** A server answer: result code, message and payload. */
interface CacheEntry<T> {
    fun code(): Int
    fun msg(): String?
    fun data(): T?
    fun isCodeOk(): Boolean
}
