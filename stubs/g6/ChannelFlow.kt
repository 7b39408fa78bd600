// Stand-in for kotlinx.coroutines' channel flow.
package g6

import app.sharing.MergedSuspendLambda
import c6.Coroutines
import f6.collectorOf
import kotlin.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

/**
 * A channel flow: each collection runs [block] with a producer in [context], whose channel holds [capacity]
 * elements and meets a full buffer with [onBufferOverflow], and emits all that it sends.
 */
class ChannelFlow(
    @JvmField val block: (Any?, Any?) -> Any?,
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        coroutineScope {
            Coroutines.callSuspend { MergedSuspendLambda(collectorOf(collector), this@ChannelFlow, null, 3).invoke(this, it) }
        }
    }
}
