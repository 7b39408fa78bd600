// Stand-in for the Kotlin runtime's Result names.
package m5

/** A failed result: [a] is its throwable. */
class d_2(@JvmField val a: Throwable)

/** Reads results. */
object e_2 {
    /** The throwable of a failed result [x], else null. */
    fun a(x: Any?): Throwable? = (x as? d_2)?.a
}
