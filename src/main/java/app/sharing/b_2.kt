package app.sharing

import android.app.Activity
import kotlin.coroutines.*
import kotlinx.coroutines.channels.*

/** Tracks the window layout of activities through the window backend [h]. */
class b_2(@JvmField val h: c1.a_2) {
    /** The layouts reported for [activity] while the flow is collected. */
    fun windowLayoutInfo(activity: Activity) =
        g6.ChannelFlow(MergedSuspendLambda(this, activity, null, 0), EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
}
