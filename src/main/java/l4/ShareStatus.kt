/*
 * The share's coroutine writes this status, and its caller reads it once the share has ended.
 */
package l4

import java.util.concurrent.atomic.AtomicBoolean

/** The status of a share: [failed] turns true when it fails, which clears the [pending] value. */
class ShareStatus {
    @JvmField val failed = AtomicBoolean()
    @JvmField var pending: Any? = null
}
