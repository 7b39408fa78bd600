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
import w3.SimpleActor

/** A data store that keeps one value in [file] with java.io serialization; it reads and updates in [scope]. */
class DataStore(private val file: File, @JvmField val scope: CoroutineScope) {
    /** The in-memory cache of the stored state. */
    @JvmField val cache = StateCache()

    /** The actor that handles the update messages one at a time. */
    @JvmField val actor = SimpleActor(scope, e6.Channels.channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, 4), o4.AtomicInt()) { handle(it as UpdateMessage) }

    /**
     * Unlike AndroidX DataStore, which throws IllegalStateException when two stores are active on
     * one file, this stub lets several stores share a file.
     */
    init {
        scope.coroutineContext.job.invokeOnCompletion {
            cache.flow.value = Final
            actor.messageQueue.close(it)
        }
    }

    /** The stored value, then each value stored after it. */
    val data: Flow<Any?> = flow { Coroutines.callSuspend { MergedSuspendLambda(this@DataStore, null).invoke(collectorOf(this), it) } }

    /** Stores what [transform] makes of the stored value, and returns it. */
    suspend fun updateData(transform: (Any?, Any?) -> Any?): Any? = coroutineScope {
        Coroutines.callSuspend { MergedSuspendLambda(this@DataStore, transform, null).invoke(this, it) }
    }

    /** The cached state, else the file's: a [Data] of its value (null for no file), or a [ReadFailure] when it can't be read. */
    fun readState(): State {
        cache.currentState().let { if (it is Data || it is Final) return it }
        val state = try {
            Data(if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else null)
        } catch (e: Exception) {
            ReadFailure(e)
        }
        cache.flow.value = state
        return state
    }

    private suspend fun handle(message: UpdateMessage) {
        try {
            val current = readState()
            if (current is ReadFailure) throw current.cause
            val value = withContext(message.context) { Coroutines.callSuspend { message.transform((current as Data).value, it) } }
            val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(value) } }
            // Always writes the file in place. AndroidX DataStore instead writes a temporary file,
            // renames it over the old one, and skips a value equal to the current one.
            file.writeBytes(bytes.toByteArray())
            cache.flow.value = Data(value)
            message.ack.deferred.complete(value)
        } catch (e: Throwable) {
            message.ack.deferred.completeExceptionally(e)
        }
    }
}

/** The store's in-memory cache: [flow] publishes each state, [currentState] is the current one. */
class StateCache {
    @JvmField val flow: MutableStateFlow<Any?> = MutableStateFlow(UnInitialized)

    fun currentState() = flow.value as State
}

/** A state of the store's cache. */
sealed class State

/** Not read yet. */
object UnInitialized : State()

/** Read: [value] is the stored value. */
class Data(@JvmField val value: Any?) : State()

/** The read failed with [cause]. */
class ReadFailure(@JvmField val cause: Throwable) : State()

/** The store's scope has ended: its data flows end too. */
object Final : State()

/** An update message: apply [transform] in the caller's [context] and answer on [ack]; [state] was cached when it was sent. */
class UpdateMessage(val transform: (Any?, Any?) -> Any?, val ack: CompletableDeferredImpl, val state: State, val context: CoroutineContext)

/** Reads the store's state; as the start block of the updates it makes sure the cache holds the stored value. */
class ReadBlock(private val store: DataStore, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = store.readState()
}

/** Keeps states while the store has not ended. */
class WhileNotFinal(arity: Int, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = receiver !is Final
}

/** The completion block of the data flow: this store keeps nothing per collector, so it has nothing to release. */
class CompletionBlock(store: DataStore, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? = Unit
}

/** Of kind 3 the actor's loop, which handles messages until none is left; of kind 4 the produce block of a channel flow. */
class ConsumeOrProduce(private val target: Any?, completion: Any?, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        if (kind == 4) return (target as g6.ChannelFlow).block(receiver, completion)
        val actor = target as SimpleActor
        return Coroutines.runSuspend(completion) {
            // Unlike AndroidX DataStore's actor, which calls ensureActive on its scope before each
            // message, this loop does not check that the scope is still active.
            do actor.consume(actor.messageQueue.receive()) while (actor.remainingMessages.count.decrementAndGet() != 0)
        }
    }
}
