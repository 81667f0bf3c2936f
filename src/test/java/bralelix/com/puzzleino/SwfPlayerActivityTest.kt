/*
 * Robolectric tests of SwfPlayerActivity. Each test first calls segment(), which fills the
 * download-link and segment-detail caches through TestApp.openSegment and sets a user. It then
 * calls play(), which starts the activity and runs the main looper until the WebView has been
 * given a URL. The first test checks four things: the lesson's swf is downloaded into
 * filesDir/interactive, it is marked downloaded in the cached details, and the WebViewClient
 * serves the page, the Ruffle script and that file, then names the file to the page. The second
 * test checks that closing returns to the film player with the marker id.
 */
package bralelix.com.puzzleino

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.FilmInteractivePlayerActivity
import bralelix.com.puzzleino.ui.activity.SwfPlayerActivity
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwfPlayerActivityTest {

    /**
     * JUnit builds a new instance of the class for every test method, so this initialiser runs the
     * host setup once before each test.
     */
    private val server = TestApp.setUp()

    private fun segment(lesson: Int, segment: Int) {
        TestApp.openSegment(lesson, segment)
        Globals.userdata = Gson().fromJson("""{"mobile":"09120000001"}""", UserData::class.java)
    }

    /** Opens the player and waits for its page. */
    private fun play(intent: Intent? = null): Pair<SwfPlayerActivity, WebView> {
        // With a null intent Robolectric builds a default one for the activity class. setup()
        // drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(SwfPlayerActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        // The page may be loaded only after a download ends on another thread. So the looper is
        // idled until the shadow records a URL, failing after 15 seconds.
        TestApp.waitFor("the swf page") { shadowOf(web).lastLoadedUrl != null }
        return activity to web
    }

    /** What the page's WebViewClient answers for a request of the WebView. */
    private fun WebView.served(url: String): ByteArray? {
        // A minimal GET for the main frame, with no headers and no gesture. Only the URL varies
        // between calls.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Null when the client declines the request. Otherwise the response stream is read to its
        // end.
        return shadowOf(this).webViewClient.shouldInterceptRequest(this, request)?.data?.readBytes()
    }

    @Test
    fun aLessonNotOnTheDeviceIsDownloadedThenServedToItsPage() {
        segment(11, 102)
        // This id picks the lesson's swf; the file checked below, interactive/swf2001, carries the
        // same number.
        Globals.swfId = 2001
        val (activity, web) = play()
        val swf = File(activity.filesDir, "interactive/swf2001")
        assertTrue(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 102)!!.swfs[0].statusDownload)
        val page = "https://appassets.androidplatform.net/assets/serverSWF/index.html"
        // The page's swf query always points at main.swf in the assets, whatever lesson file was
        // downloaded.
        assertEquals("$page?swf=https://appassets.androidplatform.net/assets/serverSWF/main.swf", shadowOf(web).lastLoadedUrl)
        assertTrue(String(web.served(page)!!).contains("function setSwfPath(name)"))
        assertTrue(web.served("https://appassets.androidplatform.net/assets/serverSWF/ruffle/ruffle.js")!!.isNotEmpty())
        // The file under the /swf/ path must match the downloaded file on disk byte for byte.
        assertArrayEquals(swf.readBytes(), web.served("https://appassets.androidplatform.net/swf/swf2001"))
        // Robolectric's WebView loads nothing and fires no callbacks, so page-finished is invoked
        // by hand to trigger the JavaScript call.
        shadowOf(web).webViewClient.onPageFinished(web, page)
        assertEquals("setSwfPath('swf2001');", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun closeReturnsToTheFilmWithTheMarker() {
        segment(11, 104)
        val marker = SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 104)!!.interaction_videos[0].interaction_video_times[0]!!
        // The swf comes from the marker through the "swfFile" extra rather than from
        // Globals.swfId. The file swf2003 checked below follows from it.
        val intent = Intent(RuntimeEnvironment.getApplication(), SwfPlayerActivity::class.java).putExtra("swfFile", marker.swf)
        val (activity, _) = play(intent)
        assertTrue(File(activity.filesDir, "interactive/swf2003").exists())
        activity.findViewById<View>(R.id.closeButton).performClick()
        // Robolectric records the started intent without launching the activity, so its extras can
        // be read here.
        val back = shadowOf(activity).nextStartedActivity
        assertEquals(FilmInteractivePlayerActivity::class.java.name, back.component!!.className)
        // The default of -1 makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(2003, back.getIntExtra("selectedMarkersId", -1))
        assertTrue(activity.isFinishing)
    }
}
