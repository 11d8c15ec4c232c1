package com.ixletra.qrscan

import java.util.concurrent.ScheduledExecutorService

class TaskRunner(
                  tasks: ArrayList<Task2>,
                  val executor: ScheduledExecutorService
) {
    val tasks: List<Task2> = tasks

    /** Runs each task on [executor]. */
    fun run() = tasks.forEach { executor.execute(it::execute) }

    interface Task2 {
        fun execute()
    }
}
