package i

import android.app.Activity
import android.content.Intent
import app.sharing.MergedSuspendLambda
import c6.Coroutines
import j5.t0_2
import kotlinx.coroutines.*

/** A share target: shares from [activity], building the intent on the dispatcher [k]. */
class g0(@JvmField val activity: Activity, @JvmField val k: CoroutineDispatcher) {
    /** Shares [map] as an intent in [scope]; a failure goes to the status and reporter of [args]. */
    fun share(scope: CoroutineScope, args: t0_2, map: Map<*, *>): Job =
        Coroutines.launch(scope, MergedSuspendLambda(this, args, map, null))

    companion object {
        /** Starts a chooser for [intent] from the activity of [target]. */
        @JvmStatic
        fun a(target: g0, intent: Intent?) = target.activity.startActivity(Intent.createChooser(intent, null))
    }
}
