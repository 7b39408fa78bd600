// Stand-in for the data store's actor, part of the single-process store in stubs/f0.
package w3

import kotlinx.coroutines.CoroutineScope

/** The store's actor: in scope [g], [consume] handles the messages of queue [i] one at a time; [j] counts those not yet handled. */
class w_2(@JvmField val g: CoroutineScope, @JvmField val i: e6.BufferedChannel, @JvmField val j: o4.i_2, @JvmField val consume: suspend (Any?) -> Unit)
