/*
 * Runs lambda tasks as coroutines, each launched as a child of one SupervisorJob, so a failing
 * task does not cancel the others. The execute methods pick a dispatcher and pass the task to
 * executeNow. executeNow either launches the task at once or, in sequential mode while a task is
 * running, queues it. When a task finishes or throws, doAfterExecute launches the next queued one,
 * so queued tasks run one at a time in arrival order.
 */
package com.core.utils

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ExecTask(private var coroutineDispatcher: CoroutineDispatcher, private val sequentially: Boolean = false) : CoroutineScope {

  constructor(sequentially: Boolean) : this(AppExecutor.DEFAULT_COROUTINE_EXECUTOR, sequentially)
  constructor(coroutineDispatcher: CoroutineDispatcher) : this(coroutineDispatcher, false)
  constructor() : this(AppExecutor.DEFAULT_COROUTINE_EXECUTOR, false)

  /**
   * Created on the first task queued while another runs, and set back to null by cancelTask.
   */
  private var taskQueue: ConcurrentLinkedQueue<TaskInfo>? = null
  private val job = SupervisorJob()
  override val coroutineContext: CoroutineContext
    get() = job + coroutineDispatcher

  /**
   * Synchronized with executeNow so that a task cannot be queued between this poll finding the
   * queue empty and the flag being cleared, which would leave that task stranded.
   */
  @Synchronized
  private fun doAfterExecute() {
    val taskInfo: TaskInfo? = taskQueue?.poll()?.apply {
      doExecution(
        this.coroutineContext,
        this.exceptionHandler,
        this.task,
        this.delay
      )
    }
    //the current task is executing, if next task is empty then current task will last
    isExecutingLast = taskInfo != null
  }

  /**
   * In non-sequential mode this flag never becomes true, so every task launches immediately and
   * nothing is ever queued.
   */
  private var isExecutingLast: Boolean = false

  private fun doExecution(
    context: CoroutineContext,
    exceptionHandler: ((Throwable) -> Boolean)?,
    task: (ExecTask.() -> Unit),
    delay: Long
  ) {
    // Every launch is a child of one SupervisorJob, so a failing task does not cancel the others. If
    // the task throws, the call after it is skipped, so the handler moves the queue on. The handler's
    // Boolean result is ignored.
    launch(context + CoroutineExceptionHandler { _, throwable ->
      exceptionHandler?.invoke(throwable)
      doAfterExecute()
    }) {
      // The delay starts when the task is launched, so a queued task's delay only begins after the
      // task before it has finished.
      kotlinx.coroutines.delay(delay)
      task(this@ExecTask)
      doAfterExecute()
    }
  }

  @Synchronized
  private fun executeNow(
    task: (ExecTask.() -> Unit),
    context: CoroutineContext,
    delay: Long,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ) {
    // Example in sequential mode: A launches and sets the flag, then B arrives and is queued. When
    // A ends, B is polled and launched, and the flag stays true. When B ends, the queue is empty
    // and the flag goes false.
    if (isExecutingLast) {
      //current task will be last until next task come, if any task added set it executing
      if (this.taskQueue == null) {
        this.taskQueue = ConcurrentLinkedQueue()
      }
      this.taskQueue?.add(TaskInfo(task, context, exceptionHandler, delay))
    } else {
      //the current task will be set executing until it has been executed.
      isExecutingLast = this.sequentially
      doExecution(context, exceptionHandler, task, delay)
    }
  }

  fun cancelTask() {
    // Cancels only the children, not the SupervisorJob itself, so later execute calls still
    // launch.
    job.cancelChildren()
    taskQueue?.clear()
    this.taskQueue = null
    // Reset so the next task launches immediately instead of waiting in a queue that no running
    // task will drain.
    this.isExecutingLast = false
  }

  fun execute(
    task: (ExecTask.() -> Unit)?,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    executeDelay(task, 0L, exceptionHandler)
  }

  fun executeDelay(
    task: (ExecTask.() -> Unit)?,
    delay: Long,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    task?.let {
      // Both branches of this condition give AppExecutor.DEFAULT_COROUTINE_EXECUTOR, and this
      // dispatcher in the launch context takes precedence over the one passed to the constructor.
      executeNow(
        task, if (this.coroutineDispatcher != Dispatchers.Main &&
          this.coroutineDispatcher == AppExecutor.DEFAULT_COROUTINE_EXECUTOR
        ) this.coroutineDispatcher else AppExecutor.DEFAULT_COROUTINE_EXECUTOR, delay, exceptionHandler
      )
    }
  }

  fun executeOnIO(
    task: (ExecTask.() -> Unit)?,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    executeOnIODelay(task, 0L, exceptionHandler)
  }

  fun executeOnIODelay(
    task: (ExecTask.() -> Unit)?,
    delay: Long,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    task?.let {
      executeNow(
        task, if (this.coroutineDispatcher != Dispatchers.IO)
          Dispatchers.IO else this.coroutineDispatcher, delay, exceptionHandler
      )
    }
  }

  fun executeOnMain(
    task: (ExecTask.() -> Unit)?,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    executeOnMainDelay(task, 0L, exceptionHandler)
  }

  fun executeOnMainDelay(
    task: (ExecTask.() -> Unit)?,
    delay: Long,
    exceptionHandler: ((Throwable) -> Boolean)? = null
  ): ExecTask? = apply {
    task?.let {
      executeNow(
        task,
        if (this.coroutineDispatcher != Dispatchers.Main) Dispatchers
          .Main else this.coroutineDispatcher, delay, exceptionHandler
      )
    }
  }

  fun execute(task: (ExecTask.() -> Unit)?): ExecTask? = apply {
    executeDelay(task, 0L, null)
  }

  fun executeOnIO(task: (ExecTask.() -> Unit)?): ExecTask? = apply {
    executeOnIODelay(task, 0L, null)
  }

  fun executeOnMain(task: (ExecTask.() -> Unit)?): ExecTask? = apply {
    executeOnMainDelay(task, 0L, null)
  }

  /**
   * Holds the arguments of a queued call so doAfterExecute can later launch it with the same
   * dispatcher, handler and delay.
   */
  private data class TaskInfo(
    val task: ExecTask.() -> Unit,
    val coroutineContext: CoroutineContext,
    val exceptionHandler: ((Throwable) -> Boolean)?,
    val delay: Long
  )

}
