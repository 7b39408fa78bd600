package x4

import android.util.Log

/** Reports failures to Android's log. */
class k_2 {
    /** Logs [message] and [cause] as an error under the tag [title]. */
    fun b(title: String, message: String?, cause: Throwable) {
        Log.e(title, message, cause)
    }
}
