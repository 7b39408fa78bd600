// Stand-in for kotlinx.coroutines' channel flow.
package g6

import app.sharing.MergedSuspendLambda
import c6.x_2
import f6.collectorOf
import kotlin.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

/**
 * A channel flow: each collection runs [block] with a producer in context [g], whose channel holds [h]
 * elements and meets a full buffer with [i], and emits all that it sends.
 */
class b_2(@JvmField val block: (Any?, Any?) -> Any?, @JvmField val g: CoroutineContext, @JvmField val h: Int, @JvmField val i: BufferOverflow) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        coroutineScope {
            x_2.callSuspend { MergedSuspendLambda(collectorOf(collector), this@b_2, null, 3).invoke(this, it) }
        }
    }
}
