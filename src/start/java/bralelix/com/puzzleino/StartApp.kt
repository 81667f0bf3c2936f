package bralelix.com.puzzleino

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bralelix.com.puzzleino.ui.activity.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): runs the server stand-in and the app in its host. Robolectric launches
 * SplashActivity and lets its main looper run; each activity it starts is followed, its texts are
 * printed and a PNG of its screen is written under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = Host.setUp()
        val out = File("target/start").apply { mkdirs() }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var screen = 1
        while (true) {
            val next = run(activity)
            show(activity, File(out, String.format(java.util.Locale.ROOT, "%02d-%s.png", screen++, activity.javaClass.simpleName)))
            if (next == null) break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        server.stop()
    }

    /** Lets the main looper run for up to 10 s, until the activity starts another one. */
    private fun run(activity: Activity): android.content.Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        return null
    }

    private fun show(activity: Activity, png: File) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (screen: $png)")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
