// Stand-in for a kotlinx.coroutines name: hands on to it.
package j6

/** A coroutine dispatcher. */
typealias e_2 = kotlinx.coroutines.CoroutineDispatcher
