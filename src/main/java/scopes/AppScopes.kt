/*
 * One app-lifetime scope on the main dispatcher; its SupervisorJob keeps a failing child from
 * cancelling the others.
 */
package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The coroutine scope that lives as long as the app ([scope] is the same scope). */
object AppScopes {
    val workScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val scope: CoroutineScope get() = workScope
}
