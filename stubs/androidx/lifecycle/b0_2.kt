// Stand-in for the data store's mapping of states to values, part of the single-process store in stubs/f0.
package androidx.lifecycle

import kotlinx.coroutines.flow.*

/** Maps the store states of [upstream] to their values; a read failure throws its cause. */
class b0_2(kind: Int, private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect {
        if (it is f0.t0_2) throw it.b
        if (it is f0.c_2) collector.emit(it.b)
    }
}
