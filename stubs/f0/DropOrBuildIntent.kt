// Part of the single-process store in stubs/f0 (the drop block of its data flow), merged into one class
// with the app's share-intent builder.
package f0

import android.content.Intent
import i.ShareTarget

/** Of kind 0 drops the states up to [emitted], the one the data flow already emitted; else builds the share intent of [map]. */
class DropOrBuildIntent private constructor(private val emitted: Any?, private val map: Map<*, *>?) : (Any?, Any?) -> Any? {
    constructor(emitted: Any?, completion: Any?, kind: Int) : this(emitted, null)

    constructor(target: ShareTarget, map: Map<*, *>, completion: Any?) : this(null, map)

    override fun invoke(receiver: Any?, completion: Any?): Any? =
        if (map == null) receiver === emitted
        else Intent(Intent.ACTION_SEND).setType("text/plain").apply {
            map.forEach { (key, value) -> putExtra(key.toString(), value?.toString()) }
        }
}
