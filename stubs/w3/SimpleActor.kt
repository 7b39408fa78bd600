// Stand-in for the data store's actor, part of the single-process store in stubs/f0.
package w3

import kotlinx.coroutines.CoroutineScope

/**
 * The store's actor: in [scope], [consume] handles the messages of [messageQueue] one at a time;
 * [remainingMessages] counts those not yet handled.
 */
class SimpleActor(
    @JvmField val scope: CoroutineScope,
    @JvmField val messageQueue: e6.BufferedChannel,
    @JvmField val remainingMessages: o4.AtomicInt,
    @JvmField val consume: suspend (Any?) -> Unit,
)
