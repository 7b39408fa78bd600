// Stand-in for kotlinx.coroutines' core names: hands on to kotlinx.coroutines, with the two bridges
// between explicit continuations and real suspend code.
package c6

import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.*
import kotlinx.coroutines.*

/** Starts coroutines for code that passes its continuations by hand. */
object Coroutines {
    /** Runs [block] against the explicit continuation [cont]: its value, or COROUTINE_SUSPENDED. */
    @Suppress("UNCHECKED_CAST")
    fun runSuspend(cont: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(cont as Continuation<Any?>)

    /** Calls [fn], which takes an explicit continuation, from suspend code; it resumes on the caller's dispatcher. */
    suspend fun callSuspend(fn: (Continuation<Any?>) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { fn(it.intercepted()) }

    /** withContext: runs [block] in [context]. */
    fun withContext(context: CoroutineContext, block: (Any?, Any?) -> Any?, cont: Any?): Any? =
        runSuspend(cont) { withContext(context) { callSuspend { block(this, it) } } }

    /** launch: runs [block] in a new coroutine of [scope]. */
    fun launch(scope: CoroutineScope, block: (Any?, Any?) -> Any?): Job =
        scope.launch { callSuspend { block(this, it) } }

    /** The context of a coroutine that [scopeContext] starts for a flow of [flowContext]. */
    fun newCoroutineContext(scopeContext: CoroutineContext, flowContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext =
        scopeContext + flowContext
}

/**
 * A deferred value completed by hand: [initParentJob] makes it, as a child of a parent job when one is given;
 * [await] awaits it.
 */
class CompletableDeferredImpl(active: Boolean) {
    lateinit var deferred: CompletableDeferred<Any?>

    fun initParentJob(parent: Job?) {
        deferred = CompletableDeferred(parent)
    }

    fun await(cont: Any?): Any? = Coroutines.runSuspend(cont) { deferred.await() }
}
