// Stand-in for the Kotlin runtime's suspend-lambda base: hands on to kotlin.coroutines.
package q5

import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.*

/**
 * Base of a suspend lambda whose body is [k]: a continuation in its completion's context that resumes
 * the completion with what [k] gives back, unless [k] suspended again.
 */
abstract class h_2(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion!!.context

    /** A fresh copy of this lambda with [receiver], which resumes [completion] when it ends. */
    abstract fun i(receiver: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    /** Runs the body from its resume point with [it]: the value resumed with, or an [m5.d_2] failure. */
    abstract fun k(it: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { k(result.getOrElse { m5.d_2(it) }) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}
