/*
 * Waits 500 ms, then runs the server check only if the shared playAnswered flag is still false.
 */
package app.update

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun fallBackToServerCheck(playAnswered: Ref.BooleanRef, holder: VersionManager, siteIds: List<String>) {
    delay(500)
    if (!playAnswered.element) {
        holder.startUpdateCheck(siteIds)
    }
}
