// Stand-in for kotlinx.coroutines' core names: hands on to kotlinx.coroutines, with the two bridges
// between explicit continuations and real suspend code.
package c6

import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.*
import kotlinx.coroutines.*
import v5.p_2

/** A coroutine scope: [f] is its context. */
fun interface u_2 {
    fun f(): CoroutineContext
}

/** A coroutine dispatcher. */
typealias s = CoroutineDispatcher

/** How a coroutine starts. */
typealias v = CoroutineStart

/** Holds [a], the default dispatcher. */
object e0_2 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Default
}

/** The context of a new coroutine, as [x_2.c] makes it: [h] reads an element, [j] adds a context. */
fun interface JoinedContext {
    fun context(): CoroutineContext

    fun <E : CoroutineContext.Element> h(key: CoroutineContext.Key<E>): E? = context()[key]

    fun j(added: CoroutineContext): JoinedContext = JoinedContext { context() + added }
}

/** Starts coroutines for code that passes its continuations by hand. */
object x_2 {
    /** Runs [block] against the explicit continuation [cont]: its value, or COROUTINE_SUSPENDED. */
    @Suppress("UNCHECKED_CAST")
    fun runSuspend(cont: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(cont as o5.c_2)

    /** Calls [fn], which takes an explicit continuation, from suspend code; it resumes on the caller's dispatcher. */
    suspend fun callSuspend(fn: (o5.c_2) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { fn(it.intercepted()) }

    /** withContext: runs [block] in [context]. */
    fun o(context: CoroutineContext, block: p_2, cont: Any?): Any? =
        runSuspend(cont) { withContext(context) { callSuspend { block.f(u_2 { coroutineContext }, it) } } }

    /** launch: runs [block] in a new coroutine of [scope]. */
    fun h(scope: u_2, block: p_2): Job =
        CoroutineScope(scope.f()).launch { callSuspend { block.f(u_2 { coroutineContext }, it) } }

    /** The context of a coroutine that [scopeContext] starts for a flow of [flowContext]. */
    fun c(scopeContext: CoroutineContext, flowContext: CoroutineContext, isNewCoroutine: Boolean): JoinedContext =
        JoinedContext { scopeContext + flowContext }
}

/** A deferred value completed by hand: [F] makes it, as a child of a parent job when one is given; [U] awaits it. */
class l_2(active: Boolean) {
    lateinit var deferred: CompletableDeferred<Any?>

    fun F(parent: Job?) {
        deferred = CompletableDeferred(parent)
    }

    fun U(cont: Any?): Any? = x_2.runSuspend(cont) { deferred.await() }
}
