package l4

import java.util.concurrent.atomic.AtomicBoolean

/** The status of a share: [h] turns true when it fails, which clears the pending value [g]. */
class c_2 {
    @JvmField val h = AtomicBoolean()
    @JvmField var g: Any? = null
}
