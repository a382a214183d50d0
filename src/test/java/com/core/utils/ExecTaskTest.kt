/*
 * Plain JUnit tests of ExecTask and AppExecutor timing that use real sleeps instead of a shadow
 * looper.
 */
package com.core.utils

import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExecTaskTest {

    @Test
    fun cancelStopsADelayedTask() {
        val ran = AtomicBoolean(false)
        // executeDelay returns a nullable handle, hence the !!. Cancelling it before the 300 ms
        // delay elapses and then waiting 600 ms shows that the task never ran.
        ExecTask().executeDelay({ ran.set(true) }, 300)!!.cancelTask()
        Thread.sleep(600)
        assertFalse(ran.get())
    }

    @Test
    fun sequentialCallsRunOneAfterAnother() {
        val order = Collections.synchronizedList(ArrayList<String>())
        val done = CountDownLatch(2)
        // The first task sleeps 200 ms, so if the two tasks ran in parallel "second" would be
        // added first; the list order proves they run one after another.
        AppExecutor.executeSequentially({ Thread.sleep(200); order += "first"; done.countDown() })
        AppExecutor.executeSequentially({ order += "second"; done.countDown() })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("first", "second"), order)
    }
}
