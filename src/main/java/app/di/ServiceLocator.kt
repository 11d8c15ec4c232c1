/*
 * get casts the bus to whatever type the caller asks for; a wrong type fails at the caller's use.
 */
package app.di

import eventbus.EventBusProvider

/** Hands out the app's shared services; the one it holds is the event bus. */
object ServiceLocator {
    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T = EventBusProvider.get() as T
}
