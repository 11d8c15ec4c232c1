/*
 * Binds PushControl to the app on the calling thread, then launches StartupTasks.run on the main
 * dispatcher in AppScopes.workScope, so execute returns before startup work finishes.
 */
package com.ixletra.qrscan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notify.push.PushControl
import scopes.AppScopes
import startup.StartupTasks

class ScanAppInitTask(private val app: ScanApp): TaskRunner.Task {
    override fun execute() {
        PushControl.bind(app)
        AppScopes.workScope.launch(Dispatchers.Main) {
            StartupTasks.run()
        }
    }

}
