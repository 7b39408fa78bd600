/*
 * A share runs as a coroutine in the caller's scope, and the caller can join its Job. The chooser
 * it starts wraps a plain-text send intent that carries the map's entries as string extras.
 * Starting the chooser throws ActivityNotFoundException when no app can take it.
 */
package i

import android.app.Activity
import android.content.Intent
import app.sharing.MergedSuspendLambda
import c6.Coroutines
import j5.ShareArgs
import kotlinx.coroutines.*

/** A share target: shares from [activity], building the intent on [dispatcher]. */
class ShareTarget(@JvmField val activity: Activity, @JvmField val dispatcher: CoroutineDispatcher) {
    /** Shares [map] as an intent in [scope]; a failure goes to the status and reporter of [args]. */
    fun share(scope: CoroutineScope, args: ShareArgs, map: Map<*, *>): Job =
        Coroutines.launch(scope, MergedSuspendLambda(this, args, map, null))

    companion object {
        /** Starts a chooser for [intent] from the activity of [target]. */
        @JvmStatic
        fun startChooser(target: ShareTarget, intent: Intent?) = target.activity.startActivity(Intent.createChooser(intent, null))
    }
}
