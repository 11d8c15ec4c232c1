/*
 * Holds a fixed list of tasks and submits each one's execute to the executor in list order,
 * without waiting for any of them to finish.
 */
package com.ixletra.qrscan

import java.util.concurrent.ScheduledExecutorService

class TaskRunner(
                  tasks: ArrayList<Task>,
                  val executor: ScheduledExecutorService
) {
    val tasks: List<Task> = tasks

    /** Runs each task on [executor]. */
    fun run() = tasks.forEach { executor.execute(it::execute) }

    interface Task {
        fun execute()
    }
}
