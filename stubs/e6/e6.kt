// Stand-in for kotlinx.coroutines' channel names: hands on to kotlinx.coroutines.channels.
package e6

import c6.Coroutines
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*

/** Makes channels and awaits their closing. */
object Channels {
    /** A channel of [capacity] that meets a full buffer with [overflow]; [defaults] marks the arguments left out. */
    fun channel(capacity: Int, overflow: BufferOverflow, defaults: Int) = BufferedChannel(Channel(capacity, overflow))

    /** awaitClose: suspends until [producer] is closed or cancelled, then runs [onClose]. */
    fun awaitClose(producer: ProducerCoroutine, onClose: () -> Unit, cont: Any?): Any? = Coroutines.runSuspend(cont) {
        try {
            // Unlike kotlinx.coroutines' awaitClose, this does not check that it runs in the
            // producer's own coroutine, so calling it elsewhere throws no IllegalStateException.
            suspendCancellableCoroutine<Unit> { c -> producer.invokeOnClose { c.resume(Unit) } }
        } finally {
            onClose()
        }
    }
}

/** A channel; [trySendResult] sends without waiting. */
open class BufferedChannel(channel: Channel<Any?>) : Channel<Any?> by channel {
    /** trySend: Unit when sent, a [Closed] when the channel is closed, else a [Failed]. */
    fun trySendResult(x: Any?): Any? {
        val result = trySend(x)
        return if (result.isSuccess) Unit else if (result.isClosed) Closed(result.exceptionOrNull()) else Failed()
    }
}

/** A send that failed. */
open class Failed

/** A send to a closed channel: [cause] is the cause it was closed with. */
class Closed(@JvmField val cause: Throwable?) : Failed()

/** A producer: the channel that its block sends into, started in [context]. */
class ProducerCoroutine(private val context: CoroutineContext, channel: BufferedChannel) : BufferedChannel(channel) {
    /** Launches [block] with [receiver] as [start] says, and closes this channel when it ends. */
    fun start(start: CoroutineStart, receiver: Any?, block: (Any?, Any?) -> Any?) {
        CoroutineScope(context).launch(start = start) { Coroutines.callSuspend { block(receiver, it) } }
            .invokeOnCompletion { close(it) }
    }
}
