// Part of the single-process store in stubs/f0 (the drop block of its data flow), merged into one class
// with the app's share-intent builder.
package f0

import android.content.Intent
import i.g0

/** Of kind 0 drops the states up to [a], the one the data flow already emitted; else builds the share intent of [map]. */
class p_2 private constructor(private val a: Any?, private val map: Map<*, *>?) : (Any?, Any?) -> Any? {
    constructor(emitted: Any?, completion: Any?, kind: Int) : this(emitted, null)

    constructor(target: g0, map: Map<*, *>, completion: Any?) : this(target, map)

    override fun invoke(receiver: Any?, completion: Any?): Any? =
        if (map == null) receiver === a
        else Intent(Intent.ACTION_SEND).setType("text/plain").apply {
            map.forEach { (key, value) -> putExtra(key.toString(), value?.toString()) }
        }
}
