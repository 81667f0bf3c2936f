/*
 * Exercises the PDF player. segment sets up the globals the player reads, and open waits until the
 * WebView has been given a URL. Pages and files are served by a local StreamServer that the
 * activity stores in Globals.streamServer, and stopServer stops it after every test. fetch reads
 * from that server directly. Covers downloading the PDF and serving it to the pdf.js viewer,
 * fullscreen with back, deleting the file, and back being refused during a download.
 */
package bralelix.com.puzzleino

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.PdfPlayerActivity
import bralelix.com.puzzleino.ui.activity.SegmentDetailsListActivity
import bralelix.com.puzzleino.utils.StreamServer
import com.google.gson.Gson
import java.io.File
import java.net.ServerSocket
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PdfPlayerActivityTest {

    private val server = TestApp.setUp()

    @After
    fun stopServer() {
        // Stopping the stream server and clearing the global keeps a running server from one test
        // out of the next.
        Globals.streamServer?.stop()
        Globals.streamServer = null
    }

    private fun segment() {
        // After the segment is opened, the pdf id and the user are set. The user's mobile is the
        // value later checked as the watermark.
        TestApp.openSegment(11, 101)
        Globals.pdfId = 1001
        Globals.userdata = Gson().fromJson("""{"mobile":"09120000001","first_name":"Sara","last_name":"Rad"}""", UserData::class.java)
    }

    /** Opens the player and waits for its page. */
    private fun open(): Pair<PdfPlayerActivity, WebView> {
        segment()
        val activity = Robolectric.buildActivity(PdfPlayerActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.webview)
        // The viewer URL is loaded only after the file is ready, so a loaded URL marks the end of
        // the download.
        TestApp.waitFor("the pdf page") { shadowOf(web).lastLoadedUrl != null }
        return activity to web
    }

    private fun fetch(url: String) =
        OkHttpClient().newCall(Request.Builder().url(url).header("Connection", "close").build()).execute().use { it.body!!.bytes() }

    @Test
    fun aPdfNotOnTheDeviceIsDownloadedThenShownDecoded() {
        val (activity, web) = open()
        assertEquals("جزوه یک", activity.findViewById<TextView>(R.id.question).text)
        assertEquals("09120000001", activity.findViewById<TextView>(R.id.watermark).text)
        // A finished download is recorded in the cached segment details as statusDownload on the
        // first pdf.
        assertTrue(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101)!!.pdfs[0].statusDownload)
        val base = "http://127.0.0.1:${StreamServer.mainPort}"
        val file = "$base/pdf" + File(activity.filesDir, "pdf/pdf1001").absolutePath
        assertEquals("$base/asset/pdfjs/web/viewer.html?file=$file", shadowOf(web).lastLoadedUrl)
        // Bytes fetched through the /pdf route must equal the server's source PDF.
        assertArrayEquals(File("stubs/server/data/sources/source.pdf").readBytes(), fetch(file))
        assertTrue(String(fetch(shadowOf(web).lastLoadedUrl)).contains("element: function (o)"))
        // The /asset route returns the app's asset files byte for byte.
        assertArrayEquals(activity.assets.open("pdfjs/build/pdf.min.mjs").readBytes(), fetch("$base/asset/pdfjs/build/pdf.min.mjs"))
        // Robolectric's WebView does not run pages, so onPageFinished is called by hand. This lets
        // the activity run its script on the page.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("android.element({"))
    }

    @Test
    fun fullscreenHidesTheBarsUntilBack() {
        val (activity, _) = open()
        // Fullscreen hides both the top and bottom bars.
        activity.findViewById<View>(R.id.fullscreenFilmButton).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.topLinearLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomLinearLayout).visibility)
        // The first back only leaves fullscreen and starts nothing. A second back is needed to go
        // to the details list and finish.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.topLinearLayout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomLinearLayout).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(SegmentDetailsListActivity::class.java.name, TestApp.nextStarted(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteStopsTheServerAndRemovesTheFile() {
        val (activity, _) = open()
        val pdf = File(activity.filesDir, "pdf/pdf1001")
        // The server is captured before the click so its state can be checked after the delete.
        val stream = Globals.streamServer!!
        activity.findViewById<View>(R.id.deleteFilmButton).performClick()
        assertFalse(stream.isRunning)
        // The file is removed asynchronously, so the test polls until it is gone.
        TestApp.waitFor("the deletion") { !pdf.exists() }
        assertEquals(activity.getString(R.string.message_delete_succes), ShadowToast.getTextOfLatestToast())
        assertEquals(SegmentDetailsListActivity::class.java.name, TestApp.nextStarted(activity))
        // After deletion, the cached entry no longer marks the pdf as downloaded.
        assertFalse(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101)!!.pdfs[0].statusDownload)
    }

    @Test
    fun backDuringADownloadIsRefused() {
        segment()
        // Port 0 picks a free port. The socket accepts connections but never answers, so the
        // download stays in progress. The cached link list must already exist, which the !! on the
        // next line requires.
        val silent = ServerSocket(0)
        DownloadLinkRepository.getInstance().cachedData!!.data = listOf("http://127.0.0.1:${silent.localPort}/files")
        val activity = Robolectric.buildActivity(PdfPlayerActivity::class.java).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        // While the download runs, back shows a toast and starts no activity.
        assertEquals(activity.getString(R.string.error_downloading_message), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Closing the socket makes the pending download fail, which then shows the download error
        // toast.
        silent.close()
        TestApp.waitFor("the failed download") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_download_message) }
    }
}
