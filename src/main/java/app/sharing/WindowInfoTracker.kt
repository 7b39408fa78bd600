package app.sharing

import android.app.Activity
import kotlin.coroutines.*
import kotlinx.coroutines.channels.*

/** Tracks the window layout of activities through its window [backend]. */
class WindowInfoTracker(@JvmField val backend: c1.WindowBackend) {
    /** The layouts reported for [activity] while the flow is collected. */
    fun windowLayoutInfo(activity: Activity) =
        g6.ChannelFlow(MergedSuspendLambda(this, activity, null, 0), EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND)
}
