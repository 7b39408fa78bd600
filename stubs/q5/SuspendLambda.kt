// Stand-in for the Kotlin runtime's suspend-lambda base: hands on to kotlin.coroutines.
package q5

import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.*

/**
 * Base of a suspend lambda whose body is [invokeSuspend]: a continuation in its completion's context that
 * resumes the completion with what the body gives back, unless the body suspended again.
 */
abstract class SuspendLambda(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion!!.context

    /** A fresh copy of this lambda with [receiver], which resumes [completion] when it ends. */
    abstract fun create(receiver: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    /** Runs the body from its resume point with [it]: the value resumed with, or an [m5.Failure]. */
    abstract fun invokeSuspend(it: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.getOrElse { m5.Failure(it) }) }
        // Resumes the completion by a nested call, whereas the Kotlin runtime's base continuation
        // loops up the chain instead.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}
