// Stand-in for flow operators of kotlinx.coroutines merged into one class, as the store's data flow uses them.
package a1

import c6.Coroutines
import kotlinx.coroutines.flow.*

/**
 * Flow steps merged into one class by [kind]: 7 onStart (block [first], upstream [second]), 9 takeWhile,
 * 8 dropWhile and 6 onCompletion (upstream [first], block [second]). Of any other kind it holds the share
 * status in [second].
 */
class MergedFlow(private val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Flow<Any?> {
    /** Collects into [collector] with the explicit continuation [cont]. */
    @Suppress("UNCHECKED_CAST")
    fun collect(collector: Any?, cont: Any?): Any? = Coroutines.runSuspend(cont) { collect(collector as FlowCollector<Any?>) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val upstream = (if (kind == 7) second else first) as Flow<Any?>
        val block = (if (kind == 7) first else second) as (Any?, Any?) -> Any?
        suspend fun run(receiver: Any?) = Coroutines.callSuspend { block(receiver, it) }
        when (kind) {
            7 -> upstream.onStart { run(this) }
            9 -> upstream.takeWhile { run(it) as Boolean }
            8 -> upstream.dropWhile { run(it) as Boolean }
            else -> upstream.onCompletion { run(it) }
        }.collect(collector)
    }
}
