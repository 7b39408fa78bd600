/*
 * Runs each feature once under Robolectric and prints its result: two layouts from the stub
 * backend, a store update read back, and the send intent inside the chooser that a share started.
 */
package app.sharing

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's example: runs each job once through the real classes and prints what it gave back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backend = c1.WindowBackend()
        val layouts = async(start = CoroutineStart.UNDISPATCHED) { WindowInfoTracker(backend).windowLayoutInfo(activity).take(2).toList() }
        // The yield lets the collection register its consumer with the backend, so both reports
        // reach it and take(2) can finish with [portrait, landscape].
        yield()
        backend.report(activity, "portrait")
        backend.report(activity, "landscape")
        println("layouts: ${layouts.await()}")

        // The temp file is deleted at once, so the store finds no file and reads null. The append
        // below turns that into "saved", and data then reads "saved" back.
        val store = f0.DataStore(kotlin.io.path.createTempFile().toFile().apply { delete() }, this)
        val append = { value: Any?, _: Any? -> "${value ?: ""}saved" }
        println("updated: ${store.updateData(append)}, read back: ${store.data.first()}")

        val args = j5.ShareArgs(a1.MergedFlow(0, null, l4.ShareStatus()), x4.Reporter())
        i.ShareTarget(activity, Dispatchers.Default).share(this, args, mapOf(Intent.EXTRA_SUBJECT to "Hi", Intent.EXTRA_TEXT to "Hello")).join()
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        println("shared: ${sent.action} ${sent.getStringExtra(Intent.EXTRA_SUBJECT)} / ${sent.getStringExtra(Intent.EXTRA_TEXT)}")
    }
}
