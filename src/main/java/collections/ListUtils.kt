/*
 * asList wraps the vararg array without copying it, so the list has a fixed size.
 */
package collections

object ListUtils {
    fun <T> listOf(vararg items: T): List<T> = items.asList()
}
