// Stand-in for the Kotlin runtime's Result names that no public name reaches.
package m5

/** A failed result: [exception] is its throwable. */
class Failure(@JvmField val exception: Throwable)

/** The throwable of a failed result [x], else null. */
fun exceptionOrNull(x: Any?): Throwable? = (x as? Failure)?.exception

/** Throws the throwable of [x] when it is a failed result. */
fun throwOnFailure(x: Any?) {
    if (x is Failure) throw x.exception
}
