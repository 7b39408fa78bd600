/*
 * Each report becomes one error log entry, tagged with its title and holding its cause.
 */
package x4

import android.util.Log

/** Reports failures to Android's log. */
class Reporter {
    /** Logs [message] and [cause] as an error under the tag [title]. */
    fun report(title: String, message: String?, cause: Throwable) {
        Log.e(title, message, cause)
    }
}
