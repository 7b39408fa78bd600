// Stand-in for kotlinx.coroutines' channel names: hands on to kotlinx.coroutines.channels.
package e6

import c6.x_2
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*

/** Makes channels and awaits their closing. */
object j_2 {
    /** A channel of [capacity] that meets a full buffer with [overflow]; [defaults] marks the arguments left out. */
    fun a(capacity: Int, overflow: BufferOverflow, defaults: Int) = c_2(Channel(capacity, overflow))

    /** awaitClose: suspends until [producer] is closed or cancelled, then runs [onClose]. */
    fun b(producer: p_2, onClose: () -> Unit, cont: Any?): Any? = x_2.runSuspend(cont) {
        try {
            suspendCancellableCoroutine<Unit> { c -> producer.invokeOnClose { c.resume(Unit) } }
        } finally {
            onClose()
        }
    }
}

/** A channel; [n] sends without waiting. */
open class c_2(channel: Channel<Any?>) : Channel<Any?> by channel {
    /** trySend: Unit when sent, an [h_2] when the channel is closed, else an [i_2]. */
    fun n(x: Any?): Any? {
        val result = trySend(x)
        return if (result.isSuccess) Unit else if (result.isClosed) h_2(result.exceptionOrNull()) else i_2()
    }
}

/** A send that failed. */
open class i_2

/** A send to a closed channel: [a] is the cause it was closed with. */
class h_2(@JvmField val a: Throwable?) : i_2()

/** A producer: the channel that its block sends into, started in [context]. */
class p_2(private val context: CoroutineContext, channel: c_2) : c_2(channel) {
    /** Launches [block] with [receiver] as [start] says, and closes this channel when it ends. */
    fun W(start: CoroutineStart, receiver: Any?, block: (Any?, Any?) -> Any?) {
        CoroutineScope(context).launch(start = start) { x_2.callSuspend { block(receiver, it) } }
            .invokeOnCompletion { close(it) }
    }
}
