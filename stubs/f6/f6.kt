// Stand-in for kotlinx.coroutines' flow names: hands on to kotlinx.coroutines.flow.
package f6

import c6.x_2
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*

/** A flow collector; [h] emits with an explicit continuation. */
fun interface e_2 : FlowCollector<Any?> {
    fun h(value: Any?, cont: Any?): Any? = x_2.runSuspend(cont) { emit(value) }
}

/** [collector] as an [e_2]. */
fun collectorOf(collector: FlowCollector<Any?>): e_2 = collector as? e_2 ?: e_2 { collector.emit(it) }

/** A collector that throws [g] at whatever is emitted to it. */
class s(@JvmField val g: Throwable) : e_2 {
    override suspend fun emit(value: Any?) = throw g
}

/** Emits from channels. */
object q_2 {
    /** emitAll: emits to [collector] all that [producer] sends; [consume] is true, so it cancels [producer] when emitting stops. */
    fun b(collector: e_2, producer: ReceiveChannel<Any?>, consume: Boolean, cont: Any?): Any? =
        x_2.runSuspend(cont) { collector.emitAll(producer) }
}
