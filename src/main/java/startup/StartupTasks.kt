/*
 * Runs the start-up user check as one suspending call in the caller's context.
 */
package startup

import app.splash.checkInitUser

/** The start-up work that runs off the main thread once the app has started (see `ScanAppInitTask`). */
object StartupTasks {
    suspend fun run() {
        checkInitUser()
    }
}
