// Stand-in for an atomic integer of the data store.
package o4

import java.util.concurrent.atomic.AtomicInteger

/** Holds [count], an atomic count. */
class AtomicInt {
    @JvmField val count = AtomicInteger()
}
