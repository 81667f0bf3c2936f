package bralelix.com.puzzleino

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** What the tests share: the host's setup and waiting on the main looper. */
object TestApp {

    fun setUp(): ApiServer = Host.setUp()

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 seconds. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The class of the next activity that this one started, waiting for it. */
    fun nextStarted(activity: Activity): String {
        var name: String? = null
        waitFor("an activity to start") { name = shadowOf(activity).nextStartedActivity?.component?.className; name != null }
        return name!!
    }
}
