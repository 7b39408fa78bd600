// Stand-in for the Kotlin runtime's result check.
package android.support.v4.media.session

/** Checks results. */
object a_2 {
    /** Throws the throwable of [x] when it is a failed result. */
    fun y(x: Any?) {
        if (x is m5.d_2) throw x.a
    }
}
