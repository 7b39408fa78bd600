// Stand-in for the Kotlin runtime's Unit and Result names.
package m5

/** Holds [a], the Unit value. */
object h_2 {
    val a: Unit = Unit
}

/** A failed result: [a] is its throwable. */
class d_2(@JvmField val a: Throwable)

/** Reads results. */
object e_2 {
    /** The throwable of a failed result [x], else null. */
    fun a(x: Any?): Throwable? = (x as? d_2)?.a
}
