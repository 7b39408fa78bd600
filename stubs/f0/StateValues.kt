// Stand-in for the data store's mapping of states to values, part of the single-process store in stubs/f0.
package f0

import kotlinx.coroutines.flow.*

/** Maps the store states of [upstream] to their values; a read failure throws its cause. */
class StateValues(kind: Int, private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect {
        if (it is ReadFailure) throw it.cause
        // An UnInitialized state is skipped here, where AndroidX DataStore raises an error.
        if (it is Data) collector.emit(it.value)
    }
}
