// Stand-in for the Kotlin runtime's continuation names: hands on to kotlin.coroutines.
package o5

import kotlin.coroutines.*

/** A continuation of any value. */
typealias c_2 = Continuation<Any?>

/** Holds [g], the context key of the continuation interceptor. */
object d_2 {
    @JvmField val g: CoroutineContext.Key<ContinuationInterceptor> = ContinuationInterceptor
}
