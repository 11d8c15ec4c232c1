package work

import java.util.concurrent.Executor

/** Holds the executor that a queued job runs on. */
class ExecutorHolder(val executor: Executor)
