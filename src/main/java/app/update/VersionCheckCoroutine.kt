package app.update

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun VersionCheckCoroutine(userAction: Ref.BooleanRef, holder: VersionManager, siteIds: List<String>) {
    delay(500)
    if (!userAction.element) {
        holder.startUpdateCheck(siteIds)
    }
}
