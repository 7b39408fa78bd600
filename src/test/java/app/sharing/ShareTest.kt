/*
 * Covers both outcomes of a share under Robolectric. A normal share starts a chooser that wraps a
 * send intent with the map's subject and text, and it logs no failure. A share that no activity
 * can take marks the status failed, clears its pending value and logs an ActivityNotFoundException
 * under "Share failed".
 */
package app.sharing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import i.ShareTarget
import j5.ShareArgs
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Pending starts non-null, so the failure test can show that a failed share clears it.
     */
    private val status = l4.ShareStatus().apply { pending = "pending" }

    /**
     * Blocks until the launched share's Job has finished, so each test checks the state the share
     * left behind.
     */
    private fun share() = runBlocking {
        val args = ShareArgs(a1.MergedFlow(0, null, status), x4.Reporter())
        val map = mapOf(Intent.EXTRA_SUBJECT to "Hi", Intent.EXTRA_TEXT to "Hello")
        ShareTarget(activity, Dispatchers.Default).share(this, args, map).join()
    }

    @Test
    fun startsAChooserForASendIntentOfTheMap() {
        share()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(status.failed.get())
        assertTrue(ShadowLog.getLogsForTag("Share failed").isEmpty())
    }

    @Test
    fun aShareNoAppCanTakeSetsTheStatusAndReportsTheCause() {
        // Makes Robolectric throw ActivityNotFoundException for intents that no registered
        // activity handles, which includes this chooser.
        shadowOf(activity.application).checkActivities(true)
        share()
        assertTrue(status.failed.get())
        assertNull(status.pending)
        assertTrue(ShadowLog.getLogsForTag("Share failed").single().throwable is ActivityNotFoundException)
    }
}
