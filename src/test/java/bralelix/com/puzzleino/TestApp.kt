package bralelix.com.puzzleino

import android.app.Activity
import android.os.Looper
import java.time.Duration
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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

    /** Posts a form to the server stand-in's API and returns the answer's body. */
    fun post(path: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        OkHttpClient().newCall(Request.Builder().url(Host.server.baseUrl() + path).post(body).build()).execute()
            .use { return it.body!!.string() }
    }

    /** Registers a user of the test's own (password = mobile) and returns its record, api_token included. */
    fun register(mobile: String, field: String = "2"): JsonObject = JsonParser.parseString(post("register",
        "username" to mobile, "password" to mobile, "mobile" to mobile, "first_name" to "مینا", "last_name" to "کریمی",
        "field" to field)).asJsonObject["data"].asJsonObject

    /** The content caches that a field change and a logout clear: packages, lessons of 11, segments of 11, details 11/101. */
    fun contentCaches() = listOf(PackageConnectionRepository.getInstance().getCachedData(),
        LessonConnectionRepository.getInstance().getCachedLessons(11), SegmentConnectionRepository.getInstance().getCachedSegments(11),
        SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101))

    fun fillContentCaches(token: String) {
        PackageConnectionRepository.getInstance().packageConnection(token)
        LessonConnectionRepository.getInstance().lessonConnection(11, token)
        SegmentConnectionRepository.getInstance().segmentConnection(11, token)
        SegmentDetailsConnectionRepository.getInstance().segmentDetailsConnection(11, 101, token)
        waitFor("the caches") { contentCaches().all { it != null } }
    }

    /** Fills the caches a player reads (the link and the segment), as the segment screens do on the way to it. */
    fun openSegment(lesson: Int, segment: Int) {
        DownloadLinkRepository.getInstance().clearCache()
        SegmentDetailsConnectionRepository.getInstance().clearAllCache()
        DownloadLinkRepository.getInstance().downloadLink()
        SegmentDetailsConnectionRepository.getInstance().segmentDetailsConnection(lesson, segment, "seed-token-remote-1")
        waitFor("the link and the segment") {
            DownloadLinkRepository.getInstance().cachedData != null &&
                SegmentDetailsConnectionRepository.getInstance().getCachedData(lesson, segment) != null
        }
        Globals.lessonsId = lesson
        Globals.segmentsId = segment
    }
}
