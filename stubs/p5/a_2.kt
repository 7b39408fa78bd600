// Stand-in for the Kotlin runtime's coroutine intrinsics.
package p5

/** Holds the marker of a suspended call. */
object a_2 {
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
