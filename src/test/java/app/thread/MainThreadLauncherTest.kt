/*
 * Checks that MainThreadLauncher.computeThenAccept runs its first lambda on a thread other than
 * the main one, and hands that lambda's result to the second lambda on the main thread.
 */
package app.thread

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadLauncherTest {
    @Test
    fun computeThenAcceptWorksOffTheMainThreadAndDeliversOnIt() {
        val main = Looper.getMainLooper().thread
        var worker: Thread? = null
        var acceptedOn: Thread? = null
        var accepted: String? = null
        MainThreadLauncher.instance.computeThenAccept({
            worker = Thread.currentThread()
            "saved"
        }) {
            acceptedOn = Thread.currentThread()
            accepted = it
        }
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper so the posted delivery can run.
        // accepted stays null until the delivery has run.
        while (accepted == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("saved", accepted)
        assertNotSame(main, worker)
        assertSame(main, acceptedOn)
    }
}
