package com.ixletra.qrscan

import kotlinx.coroutines.launch
import notify.push.PushControl
import scopes.AppScopes
import startup.StartupTasks
import xc.t_2

class ScanAppInitTask(private val app: ScanApp): TaskRunner.Task2 {
    override fun execute() {
        PushControl.bind(app)
        AppScopes.workScope.launch(t_2.a) {
            StartupTasks.run()
        }
    }

}
