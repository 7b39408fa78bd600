// Stand-in for the device's window extension, which only a device has: the test or the caller reports
// layouts through report(), as the device would.
package c1

import android.app.Activity
import java.util.concurrent.Executor

/** The window backend: layout consumers registered per activity, each run on its own executor. */
class WindowBackend {
    private val consumers = mutableListOf<Triple<Activity, Executor, (Any?) -> Unit>>()

    /** Registers [consumer] for the layouts of [activity], run on [executor]. */
    @Synchronized
    fun register(activity: Activity, executor: Executor, consumer: (Any?) -> Unit) {
        consumers += Triple(activity, executor, consumer)
    }

    /** Unregisters [consumer]. */
    @Synchronized
    fun unregister(consumer: (Any?) -> Unit) {
        consumers.removeAll { it.third == consumer }
    }

    /** The device reports [layout] for [activity]: each of its consumers gets it; returns how many there were. */
    fun report(activity: Activity, layout: Any?): Int {
        val targets = synchronized(this) { consumers.filter { it.first == activity } }
        targets.forEach { (_, executor, consumer) -> executor.execute { consumer(layout) } }
        return targets.size
    }
}
