package bralelix.com.puzzleino

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.ApiServer

/** What the tests share: one server stand-in per run (RestClient reads its address once), and waiting on the main looper. */
object TestApp {

    val server: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("puzzleino.api.url", it.baseUrl()) }
    }

    /**
     * Starts the server and lets MediaPlayer.create find the splash sound. Retrofit picks its
     * Android platform (callbacks on the main thread, as on a device) by java.vm.name, which a JVM
     * host names otherwise: it is named Dalvik while Retrofit's Platform class loads.
     */
    fun setUp(): ApiServer {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, TestApp::class.java.classLoader)
        System.setProperty("java.vm.name", vm)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        return server
    }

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
