// Stand-in for a single-process data store over one file, which no registry serves here: its state
// cache, update messages and the blocks of its data flow and actor.
package f0

import app.sharing.MergedSuspendLambda
import c6.CompletableDeferredImpl
import c6.Coroutines
import f6.collectorOf
import java.io.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import w3.w_2

/** A data store that keeps one value in [file] with java.io serialization; it reads and updates in [scope]. */
class h0_2(private val file: File, scope: CoroutineScope) {
    /** The store's scope. */
    @JvmField val i = scope

    /** The in-memory cache of the stored state. */
    @JvmField val n = StateCache()

    /** The actor that handles the update messages one at a time. */
    @JvmField val r = w_2(i, e6.Channels.channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, 4), o4.i_2()) { handle(it as s0_2) }

    init {
        scope.coroutineContext.job.invokeOnCompletion {
            n.h.value = r0_2
            r.i.close(it)
        }
    }

    /** The stored value, then each value stored after it. */
    val data: Flow<Any?> = flow { Coroutines.callSuspend { MergedSuspendLambda(this@h0_2, null).invoke(collectorOf(this), it) } }

    /** Stores what [transform] makes of the stored value, and returns it. */
    suspend fun updateData(transform: (Any?, Any?) -> Any?): Any? = coroutineScope {
        Coroutines.callSuspend { MergedSuspendLambda(this@h0_2, transform, null).invoke(this, it) }
    }

    /** The cached state, else the file's: a [c_2] of its value (null for no file), or a [t0_2] when it can't be read. */
    fun readState(): a1_2 {
        n.o().let { if (it is c_2 || it is r0_2) return it }
        val state = try {
            c_2(if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else null)
        } catch (e: Exception) {
            t0_2(e)
        }
        n.h.value = state
        return state
    }

    private suspend fun handle(message: s0_2) {
        try {
            val current = readState()
            if (current is t0_2) throw current.b
            val value = withContext(message.context) { Coroutines.callSuspend { message.transform((current as c_2).b, it) } }
            val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(value) } }
            file.writeBytes(bytes.toByteArray())
            n.h.value = c_2(value)
            message.ack.deferred.complete(value)
        } catch (e: Throwable) {
            message.ack.deferred.completeExceptionally(e)
        }
    }
}

/** The store's in-memory cache: [h] publishes each state, [o] is the current one. */
class StateCache {
    @JvmField val h: MutableStateFlow<Any?> = MutableStateFlow(b1_2)

    fun o() = h.value as a1_2
}

/** A state of the store's cache. */
sealed class a1_2

/** Not read yet. */
object b1_2 : a1_2()

/** Read: [b] is the stored value. */
class c_2(@JvmField val b: Any?) : a1_2()

/** The read failed with [b]. */
class t0_2(@JvmField val b: Throwable) : a1_2()

/** The store's scope has ended: its data flows end too. */
object r0_2 : a1_2()

/** An update message: apply [transform] in the caller's [context] and answer on [ack]; [state] was cached when it was sent. */
class s0_2(val transform: (Any?, Any?) -> Any?, val ack: CompletableDeferredImpl, val state: a1_2, val context: CoroutineContext)

/** Reads the store's state; as the start block of the updates it makes sure the cache holds the stored value. */
class n_2(private val store: h0_2, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = store.readState()
}

/** Keeps states while the store has not ended. */
class o_2(arity: Int, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = receiver !is r0_2
}

/** The completion block of the data flow: this store keeps nothing per collector, so it has nothing to release. */
class q_2(store: h0_2, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = Unit
}

/** Of kind 3 the actor's loop, which handles messages until none is left; of kind 4 the produce block of a channel flow. */
class d_2(private val target: Any?, completion: Any?, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        if (kind == 4) return (target as g6.ChannelFlow).block(receiver, completion)
        val actor = target as w_2
        return Coroutines.runSuspend(completion) {
            do actor.consume(actor.i.receive()) while (actor.j.h.decrementAndGet() != 0)
        }
    }
}
