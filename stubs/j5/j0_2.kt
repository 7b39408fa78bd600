// Stand-in for the Kotlin runtime's error helper.
package j5

/** Raises errors. */
object j0_2 {
    /** Throws an IllegalStateException with [msg]. */
    fun l(msg: String): Nothing = throw IllegalStateException(msg)
}
