// Stand-in for the Kotlin runtime's suspend function type of one receiver.
package v5

/** A suspend function of the receiver [cont], called with the explicit continuation [it]. */
interface p_2 {
    /** Its value, or COROUTINE_SUSPENDED when it resumes [it] later. */
    fun f(cont: Any?, it: Any?): Any?
}
