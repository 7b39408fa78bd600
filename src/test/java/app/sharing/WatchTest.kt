/*
 * Checks the layout flow against the stub backend. A collector gets only its own activity's
 * layouts, and its consumer is removed both when take ends the flow and when the collector is
 * cancelled.
 */
package app.sharing

import android.app.Activity
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatchTest {
    private val backend = c1.WindowBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    @Test
    fun collectsTheLayoutsOfItsActivityThenUnregisters() = runBlocking {
        val other = Robolectric.buildActivity(Activity::class.java).get()
        val layouts = async(start = UNDISPATCHED) { WindowInfoTracker(backend).windowLayoutInfo(activity).take(2).toList() }
        // The yield lets the collection register its consumer before the first report.
        yield()
        // report returns how many consumers are registered for that activity: 1 here, and 0 for
        // another activity.
        assertEquals(1, backend.report(activity, "first"))
        assertEquals(0, backend.report(other, "elsewhere"))
        backend.report(activity, "second")
        assertEquals(listOf("first", "second"), layouts.await())
        // Once take(2) has ended the flow, its close block has unregistered the consumer, so the
        // late report finds none.
        assertEquals(0, backend.report(activity, "late"))
    }

    @Test
    fun cancellingTheCollectorUnregistersItsConsumer() = runBlocking {
        val collector = launch(start = UNDISPATCHED) { WindowInfoTracker(backend).windowLayoutInfo(activity).collect() }
        yield()
        assertEquals(1, backend.report(activity, "first"))
        collector.cancelAndJoin()
        assertEquals(0, backend.report(activity, "late"))
    }
}
