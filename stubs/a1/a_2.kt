// Stand-in for flow operators of kotlinx.coroutines merged into one class, as the store's data flow uses them.
package a1

import c6.Coroutines
import kotlinx.coroutines.flow.*

/**
 * Flow steps merged into one class by [kind]: 7 onStart (block [h], upstream [i]), 9 takeWhile, 8 dropWhile
 * and 6 onCompletion (upstream [h], block [i]). Of any other kind it holds the share status in [i].
 */
class a_2(private val kind: Int, @JvmField val h: Any?, @JvmField val i: Any?) : Flow<Any?> {
    /** Collects into [collector] with the explicit continuation [cont]. */
    @Suppress("UNCHECKED_CAST")
    fun s(collector: Any?, cont: Any?): Any? = Coroutines.runSuspend(cont) { collect(collector as FlowCollector<Any?>) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val upstream = (if (kind == 7) i else h) as Flow<Any?>
        val block = (if (kind == 7) h else i) as (Any?, Any?) -> Any?
        suspend fun run(receiver: Any?) = Coroutines.callSuspend { block(receiver, it) }
        when (kind) {
            7 -> upstream.onStart { run(this) }
            9 -> upstream.takeWhile { run(it) as Boolean }
            8 -> upstream.dropWhile { run(it) as Boolean }
            else -> upstream.onCompletion { run(it) }
        }.collect(collector)
    }
}
