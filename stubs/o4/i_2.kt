// Stand-in for an atomic integer of the data store.
package o4

import java.util.concurrent.atomic.AtomicInteger

/** Holds [h], an atomic count. */
class i_2 {
    @JvmField val h = AtomicInteger()
}
