// Stand-in for kotlinx.coroutines' flow names: hands on to kotlinx.coroutines.flow.
package f6

import c6.Coroutines
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*

/** A flow collector; [emit] emits with an explicit continuation. */
fun interface Collector : FlowCollector<Any?> {
    fun emit(value: Any?, cont: Any?): Any? = Coroutines.runSuspend(cont) { emit(value) }
}

/** [collector] as a [Collector]. */
fun collectorOf(collector: FlowCollector<Any?>): Collector = collector as? Collector ?: Collector { collector.emit(it) }

/** A collector that throws [error] at whatever is emitted to it. */
class ThrowingCollector(@JvmField val error: Throwable) : Collector {
    override suspend fun emit(value: Any?) = throw error
}

/** Emits from channels. */
object FlowChannels {
    /** emitAll: emits to [collector] all that [producer] sends; [consume] is true, so it cancels [producer] when emitting stops. */
    fun emitAll(collector: Collector, producer: ReceiveChannel<Any?>, consume: Boolean, cont: Any?): Any? =
        Coroutines.runSuspend(cont) { collector.emitAll(producer) }
}
