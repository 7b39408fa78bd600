package app.sharing

import android.app.Activity
import android.content.Intent

import app.sharing.LayoutConsumer
import app.sharing.Unregister
import app.sharing.WindowInfoTracker

import c6.Coroutines

import f0.CompletionBlock
import f0.DataStore
import f0.Final
import f0.State
import f0.StateValues
import f0.UnInitialized
import f0.UpdateMessage

import f6.ThrowingCollector

import i.ShareTarget

import j5.ShareArgs

import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

import m5.Failure
import m5.exceptionOrNull
import m5.throwOnFailure

import w3.SimpleActor

/**
 * Coroutine body shared by several suspend lambdas; [kind] selects which one runs
 * and [variant] holds the resume point of the state machine.
 */
class MergedSuspendLambda : q5.SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Resume point of the state machine. 0 means not started; any value a branch does not expect
     * is reported as resume before invoke.
     */
    var variant: Int = 0
    val kind: Int
    val capture2: Any?
    var capture1: Any? = null
    var capture3: Any? = null

    /**
     * Builds kind 2. The store goes to capture1 and the transform to capture2, where `create` reads
     * them back for that kind.
     */
    constructor(store: DataStore, transform: (Any?, Any?) -> Any?, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 2
        capture1 = store
        capture2 = transform
    }

    /**
     * Builds kind 1. Only the store is captured, and it goes in capture2.
     */
    constructor(store: DataStore, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        capture2 = store
    }

    /**
     * Builds kind 4. `invokeSuspend` reads capture3 as the share target, capture1 as the share
     * arguments and capture2 as the map.
     */
    constructor(target: ShareTarget, args: ShareArgs, map: Map<*, *>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 4
        capture3 = target
        capture1 = args
        capture2 = map
    }

    /**
     * Used for kinds 0 and 3, whose two captures keep the same slots as kind 2.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        capture1 = first
        capture2 = second
    }

    /**
     * Invoke: makes a fresh copy bound to `receiver` and `completion`, then starts it with the unit
     * value, so each call runs its own state machine.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? =
        when (kind) {
            0 -> (create(receiver as e6.ProducerCoroutine?, completion as Continuation<Any?>?) as MergedSuspendLambda).invokeSuspend(Unit)
            1 -> (create(receiver as f6.Collector?, completion as Continuation<Any?>?) as MergedSuspendLambda).invokeSuspend(Unit)
            2 -> (create(receiver as CoroutineScope?, completion as Continuation<Any?>?) as MergedSuspendLambda).invokeSuspend(Unit)
            3 -> (create(receiver as CoroutineScope?, completion as Continuation<Any?>?) as MergedSuspendLambda).invokeSuspend(Unit)
            else -> (create(receiver as CoroutineScope?, completion as Continuation<Any?>?) as MergedSuspendLambda).invokeSuspend(Unit)
        }

    /**
     * The new instance copies this one's captures and stores the receiver in capture3. Kind 4
     * drops the receiver.
     */
    override fun create(receiver: Any?, completion: Continuation<Any?>?): Continuation<Any?> =
        when (kind) {
            0 -> MergedSuspendLambda(capture1 as WindowInfoTracker, capture2 as Activity, completion, 0).also { it.capture3 = receiver }
            1 -> MergedSuspendLambda(capture2 as DataStore, completion).also { it.capture3 = receiver }
            2 -> MergedSuspendLambda(capture1 as DataStore, capture2 as (Any?, Any?) -> Any?, completion).also { it.capture3 = receiver }
            3 -> MergedSuspendLambda(capture1 as f6.Collector, capture2 as g6.ChannelFlow, completion, 3).also { it.capture3 = receiver }
            else -> MergedSuspendLambda(capture3 as ShareTarget, capture1 as ShareArgs, capture2 as Map<*, *>, completion)
        }

    @Suppress("RedundantNullableReturnType")
    override fun invokeSuspend(it: Any?): Any? {
        when (kind) {
            0 -> {
                val tracker = capture1 as WindowInfoTracker
                val state = variant
                if (state != 0) {
                    if (state != 1) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    throwOnFailure(it)
                } else {
                    throwOnFailure(it)
                    // The callback is registered before suspending. The Unregister close block runs
                    // when the producer closes and gets both `tracker` and that same callback.
                    val producer = capture3 as e6.ProducerCoroutine
                    val callback = LayoutConsumer(0, producer)
                    tracker.backend.register(capture2 as Activity, o0.InlineExecutor(), callback)
                    val onClose = Unregister(0, tracker, callback)
                    // The state must be set before the suspending call, so a resume continues at
                    // state 1.
                    variant = 1
                    val result = e6.Channels.awaitClose(producer, onClose, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            1 -> {
                val store = capture2 as DataStore
                val state = variant
                val current: State?
                val collector: f6.Collector
                if (state == 2) {
                    current = capture1 as f0.Data?
                    collector = capture3 as f6.Collector
                    throwOnFailure(it)
                } else {
                    val readResult: Any?
                    when (state) {
                        0 -> {
                            throwOnFailure(it)
                            // The collector is kept in capture3 across the suspension at state 1.
                            collector = capture3 as f6.Collector
                            variant = 1
                            // Reads the current value by running the read block through
                            // `Coroutines.withContext` with `store.scope.coroutineContext`.
                            val value = Coroutines.withContext(store.scope.coroutineContext, f0.ReadBlock(store, null, 2), this)
                            if (value === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            readResult = value
                        }
                        1 -> {
                            collector = capture3 as f6.Collector
                            throwOnFailure(it)
                            readResult = it
                        }
                        3 -> {
                            throwOnFailure(it)
                            return Unit
                        }
                        else -> {
                            error("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    current = readResult as State?
                    if (current is f0.Data) {
                        val value = current.value
                        capture3 = collector
                        capture1 = current
                        variant = 2
                        if (collector.emit(value, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // An UnInitialized state here is reported as a DataStore bug, not as a read failure.
                        if (current is UnInitialized) {
                            error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        // A ReadFailure result holds the read error, which is thrown to the collector.
                        if (current is f0.ReadFailure) {
                            throw current.cause
                        }
                        // A Final result ends collection with nothing emitted.
                        if (current is Final) {
                            return Unit
                        }
                    }
                }
                // Update stream. The store updates start with a read, are taken while not final,
                // dropped up to the value already emitted, mapped to values, then wrapped with the
                // completion block.
                val updates = store.cache.flow
                val readBlock = f0.ReadBlock(store, null, 0)
                val updatesFlow = a1.MergedFlow(7, readBlock, updates)
                val takeWhileBlock = f0.WhileNotFinal(2, null)
                val chainedFlow = a1.MergedFlow(9, updatesFlow, takeWhileBlock)
                val dropWhileBlock = f0.DropOrBuildIntent(current, null, 0)
                val droppedFlow = a1.MergedFlow(8, chainedFlow, dropWhileBlock)
                val valuesFlow = StateValues(3, droppedFlow)
                val completionBlock = CompletionBlock(store, null)
                val resultFlow = a1.MergedFlow(6, valuesFlow, completionBlock)
                // Captures are cleared before the final collect so the suspended frame does not
                // keep the collector or the last value.
                capture3 = null
                capture1 = null
                variant = 3
                // A `ThrowingCollector` carries a stored throwable in `error`. It is rethrown
                // instead of being collected into.
                if (collector is ThrowingCollector) {
                    throw collector.error
                }
                val collected = resultFlow.collect(collector, this)
                if (collected !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            2 -> {
                val store = capture1 as DataStore
                val state = variant
                if (state != 0) {
                    if (state == 1) {
                        throwOnFailure(it)
                        return it
                    }
                    error("call to 'resume' before 'invoke' with coroutine")
                } else {
                    throwOnFailure(it)
                    val scope = capture3 as CoroutineScope
                    // The `ack` deferred is sent along with the message. Awaiting it at state 1
                    // yields this lambda's result.
                    val ack = c6.CompletableDeferredImpl(true)
                    ack.initParentJob(null)
                    val currentState: State = store.cache.currentState()
                    val message = UpdateMessage(capture2 as (Any?, Any?) -> Any?, ack, currentState, scope.coroutineContext)
                    val actor: SimpleActor = store.actor
                    val sendResult = actor.messageQueue.trySendResult(message)
                    // A closed channel rethrows its cause. If it has none, it raises "Channel was
                    // closed normally".
                    if (sendResult is e6.Closed) {
                        val cause = sendResult.cause
                        throw cause ?: ClosedSendChannelException("Channel was closed normally")
                    }
                    if (sendResult !is e6.Failed) {
                        // Only the increment from 0 launches the consume loop. Later messages rely
                        // on the consumer already running.
                        if (actor.remainingMessages.count.getAndIncrement() == 0) {
                            Coroutines.launch(actor.scope, f0.ConsumeOrProduce(actor, null, 3))
                        }
                        variant = 1
                        // When `await` completes without suspending, its value is returned at once.
                        // Otherwise state 1 returns the resumed value.
                        return ack.await(this)
                    }
                    error("Check failed.")
                }
                return null
            }
            3 -> {
                val state = variant
                var result: Any? = Unit
                if (state != 0) {
                    if (state == 1) {
                        throwOnFailure(it)
                    } else {
                        error("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    throwOnFailure(it)
                    val scope = capture3 as CoroutineScope
                    val collector = capture1 as f6.Collector
                    val channelFlow = capture2 as g6.ChannelFlow
                    val flowContext = channelFlow.context
                    val capacity = channelFlow.capacity
                    // A capacity of -3 is passed on as BUFFERED. All other capacities are used
                    // unchanged.
                    val adjustedCapacity = if (capacity == -3) Channel.BUFFERED else capacity
                    val overflow = channelFlow.onBufferOverflow
                    val produceBlock = f0.ConsumeOrProduce(channelFlow, null, 4)
                    val channel = e6.Channels.channel(adjustedCapacity, overflow, 4)
                    val combined = Coroutines.newCoroutineContext(scope.coroutineContext, flowContext, true)
                    val dispatcher: CoroutineDispatcher = Dispatchers.Default
                    // The default dispatcher is added only when the combined context is not already
                    // it and has no continuation interceptor.
                    val context = if (combined !== dispatcher && combined[ContinuationInterceptor] == null) combined + dispatcher else combined
                    val producer = e6.ProducerCoroutine(context, channel)
                    // Started ATOMIC, so the produce block begins even if cancelled before it
                    // runs.
                    producer.start(CoroutineStart.ATOMIC, producer, produceBlock)
                    // The scope is dropped before the emit suspension.
                    capture3 = null
                    variant = 1
                    val emitted = f6.FlowChannels.emitAll(collector, producer, true, this)
                    if (emitted === COROUTINE_SUSPENDED) {
                        result = COROUTINE_SUSPENDED
                    }
                }
                return result
            }
            else -> {
                val shareArgs = capture1 as ShareArgs
                val reporter = shareArgs.reporter
                val holder = shareArgs.holder
                val target = capture3 as ShareTarget
                val state = variant
                var failure: Throwable? = null
                var intentResult: Any? = it
                if (state != 0) {
                    if (state != 1) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Cancellation is always rethrown so it is never reported as a share failure.
                    // Any other throwable is kept as `failure`.
                    try {
                        throwOnFailure(it)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    throwOnFailure(it)
                    try {
                        val dispatcher = target.dispatcher
                        val buildIntent = f0.DropOrBuildIntent(target, capture2 as Map<*, *>, null)
                        variant = 1
                        // Builds the share intent on the target's dispatcher. A failure here
                        // skips the chooser and goes to the failure report.
                        intentResult = Coroutines.withContext(dispatcher, buildIntent, this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null) {
                        if (intentResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                if (failure == null) {
                    try {
                        ShareTarget.startChooser(target, intentResult as Intent?)
                        val error = exceptionOrNull(Unit)
                        if (error == null) {
                            return Unit
                        }
                        val status = holder.second as l4.ShareStatus
                        status.failed.set(true)
                        status.pending = null
                        reporter.report("Share failed", error.message, error)
                        return Unit
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                val failed = Failure(failure)
                val cause = exceptionOrNull(failed)
                if (cause == null) {
                    return Unit
                }
                // Failure path. It sets the status flag, clears `status.pending`, and reports "Share
                // failed" with the cause. It returns unit, so the error does not propagate.
                val status = holder.second as l4.ShareStatus
                status.failed.set(true)
                status.pending = null
                reporter.report("Share failed", cause.message, cause)
                return Unit
            }
        }
    }
}
