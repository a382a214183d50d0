/*
 * Runs lambda tasks on one of three targets: a shared thread pool sized to the CPU, the IO
 * dispatcher or the main dispatcher, each through a new ExecTask bound to that target. The pool
 * and its coroutine wrapper are built lazily on first use, and every call that targets them shares
 * them. The shorter overloads pass null for the handler or zero for the delay and forward to the
 * full versions. Sequential calls all go through a single shared ExecTask. The main-thread Handler
 * stays unset until initMainThreadExecutor is called with the Application.
 */
package com.core.utils

import android.app.Application
import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppExecutor {
    /**
     * 创建一个线程池执行器，核心线程数为 CPU 核数，最大线程数为其两倍。
     */
    fun createExecutor(): ExecutorService {
        // Sizes follow the device: with 8 processors the core size is 8 and the maximum 16, and
        // idle threads above the core size are kept for 1 second; the queue has no bound, so while
        // the pool runs, new tasks wait in it.
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        return ThreadPoolExecutor(
            availableProcessors, availableProcessors * 2, 1, TimeUnit.SECONDS,
            LinkedBlockingQueue(), Executors.defaultThreadFactory(),
            ThreadPoolExecutor.AbortPolicy()
        )
    }

    /**
     * 创建一个按序执行的线程池执行器，适合执行一些需要按照一定顺序执行的场景使用。
     */
    fun createSingleExecutor(): ExecutorService {
        // Each call builds a separate single-thread executor, so ordering holds only among tasks
        // sent to the same returned instance.
        return Executors.newSingleThreadExecutor()
    }

    /**
     * Created on first access; every execute and executeDelay call ends up on this one pool.
     */
    val DEFAULT_EXECUTOR: ExecutorService by lazy {
        createExecutor()
    }

    /**
     * Wraps the same pool, so coroutine tasks and tasks submitted directly to DEFAULT_EXECUTOR
     * share its threads.
     */
    val DEFAULT_COROUTINE_EXECUTOR: CoroutineDispatcher by lazy {
        DEFAULT_EXECUTOR.asCoroutineDispatcher()
    }

    /**
     * Null until initMainThreadExecutor runs, so anything reading it has to handle null.
     */
    var mainThreadHandler: Handler? = null


    fun execute(
        task: (ExecTask.() -> Unit)?, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        return executeDelay(task, 0, exceptionHandler = exceptionHandler)
    }

    fun executeDelay(
        task: (ExecTask.() -> Unit)?, delay: Long, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        // Every call gets its own ExecTask, unlike executeSequentially, which reuses one instance.
        return ExecTask(DEFAULT_COROUTINE_EXECUTOR).executeDelay(task, delay, exceptionHandler)
    }


    fun executeOnIO(
        task: (ExecTask.() -> Unit)?, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        return executeOnIODelay(task, 0, exceptionHandler)
    }

    fun executeOnIODelay(
        task: (ExecTask.() -> Unit)?, delay: Long, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        return ExecTask(Dispatchers.IO).executeOnIODelay(task, delay, exceptionHandler)
    }

    fun executeOnMain(
        task: (ExecTask.() -> Unit)?, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        return executeOnMainDelay(task, 0, exceptionHandler)
    }

    fun executeOnMainDelay(
        task: (ExecTask.() -> Unit)?, delay: Long, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        return ExecTask(Dispatchers.Main).executeOnMainDelay(task, delay, exceptionHandler)
    }

    /**
     * One queue for all calls, so tasks run one at a time in the order they were given.
     */
    private val SEQUENTIAL_TASK: ExecTask by lazy {
        ExecTask(DEFAULT_COROUTINE_EXECUTOR, sequentially = true)
    }

    fun executeSequentially(
        task: (ExecTask.() -> Unit)?, exceptionHandler: ((exception: Throwable) -> Boolean)? = null
    ): ExecTask? {
        // Goes through the one lazily built instance rather than a new ExecTask per call.
        return SEQUENTIAL_TASK.execute(
            task, exceptionHandler
        )
    }

    fun execute(task: (ExecTask.() -> Unit)?): ExecTask? {
        return execute(task, null)
    }

    fun executeDelay(task: (ExecTask.() -> Unit)?, delay: Long): ExecTask? {
        return executeDelay(task, delay, null)
    }

    fun executeOnIO(task: (ExecTask.() -> Unit)?): ExecTask? {
        return executeOnIO(task, null)
    }

    fun executeOnMain(task: (ExecTask.() -> Unit)?): ExecTask? {
        return executeOnMain(task, null)
    }

    fun executeSequentially(task: (ExecTask.() -> Unit)?): ExecTask? {
        return executeSequentially(task, null)
    }

    fun executeOnIO(task: (ExecTask.() -> Unit)?, delay: Long): ExecTask? {
        return executeOnIODelay(task, delay, null)
    }

    fun executeOnMain(task: (ExecTask.() -> Unit)?, delay: Long): ExecTask? {
        return executeOnMainDelay(task, delay, null)
    }


    /**
     * 初始化主线程 Handler。
     */
    fun initMainThreadExecutor(applicationContext: Application) {
        // Takes the looper from the application, so the handler is tied to the main thread
        // whichever thread calls this.
        mainThreadHandler = Handler(applicationContext.mainLooper)
    }
}
