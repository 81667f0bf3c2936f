/*
 * Drives FilmInteractivePlayerActivity through its WebView. A film missing from the device is
 * downloaded, then served by StreamServer on a local port to the page in the assets. The page's
 * JavaScript interface calls back into the activity for markers and deletion. Each test picks a
 * lesson and segment through TestApp.openSegment, sets a user with a mobile, and sets either
 * Globals.filmId or Globals.interactionVideoId before the activity is built. The stream server is
 * held in Globals, so it is stopped and cleared after every test.
 */
package bralelix.com.puzzleino

import android.app.ProgressDialog
import android.view.KeyEvent
import android.webkit.WebView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.FilmInteractivePlayerActivity
import bralelix.com.puzzleino.ui.activity.SegmentDetailsListActivity
import bralelix.com.puzzleino.ui.activity.SwfPlayerActivity
import bralelix.com.puzzleino.utils.StreamServer
import bralelix.com.puzzleino.utils.WebAppInterface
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class FilmInteractivePlayerActivityTest {

    private val server = TestApp.setUp()

    @After
    fun stopServer() {
        Globals.streamServer?.stop()
        Globals.streamServer = null
    }

    private fun segment(lesson: Int, segment: Int) {
        TestApp.openSegment(lesson, segment)
        Globals.userdata = Gson().fromJson("""{"mobile":"09120000001"}""", UserData::class.java)
    }

    /** Opens the player and waits for its page. */
    private fun play(): Pair<FilmInteractivePlayerActivity, ShadowWebView> {
        val activity = Robolectric.buildActivity(FilmInteractivePlayerActivity::class.java).setup().get()
        val view = activity.findViewById<WebView>(R.id.webview)
        val web = shadowOf(view)
        // The page loads only after the film is ready, so the test waits for the first loaded URL.
        TestApp.waitFor("the film page") { web.lastLoadedUrl != null }
        // Robolectric does not finish page loads by itself, so onPageFinished is called by hand to
        // run the activity's page-ready code.
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        return activity to web
    }

    private fun fetch(url: String): Pair<String?, ByteArray> {
        // An open range from byte 0 asks StreamServer for a partial answer that carries a
        // Content-Range header; Connection: close stops the local socket from being reused.
        val request = Request.Builder().url(url).header("Connection", "close").header("Range", "bytes=0-").build()
        // Returns that header together with the whole body; use closes the response afterwards.
        return OkHttpClient().newCall(request).execute().use { it.header("Content-Range") to it.body!!.bytes() }
    }

    @Test
    fun aFilmNotOnTheDeviceIsDownloadedThenPlayedDecoded() {
        segment(11, 103)
        Globals.filmId = 3001
        val (activity, web) = play()
        // The download dialog has closed by the time the page is loaded.
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
        val film = File(activity.filesDir, "movies/film3001")
        // The stream server addresses the film by the absolute path of its file, placed under the
        // film route.
        val path = "http://127.0.0.1:${StreamServer.mainPort}/film${film.absolutePath}"
        assertEquals("file:///android_asset/index.html?path=$path", web.lastLoadedUrl)
        // The cached segment details now mark the film as downloaded.
        assertTrue(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 103)!!.films[0].statusDownload)
        val source = File("stubs/server/data/sources/source.mp4").readBytes()
        val (range, body) = fetch(path)
        // For a source of n bytes the header reads bytes 0-(n-1)/n; for a 1000-byte source that is
        // 0-999/1000.
        assertEquals("bytes 0-${source.size - 1}/${source.size}", range)
        // The body equals the source byte for byte, whatever form the film is stored in on the
        // device.
        assertArrayEquals(source, body)
        // With no markers, the call passes an empty list, -1 as the selected marker and the user's
        // mobile.
        assertEquals("android.showMarkers('[]' , '-1' , '09120000001')", web.lastEvaluatedJavascript)
        // Checks that the page's showMarkers takes the same three arguments, in the same order.
        assertTrue(activity.assets.open("index.html").reader().readText().contains("showMarkers: function (json, selectedMarkerId, user)"))
    }

    @Test
    fun aTappedMarkerOpensItsSwf() {
        segment(11, 104)
        Globals.interactionVideoId = 4001
        val (activity, web) = play()
        // The JSON passed to showMarkers includes marker 4101 of this interaction video.
        assertTrue(web.lastEvaluatedJavascript.contains("\"id\":4101,\"title\":\"پرسش یک\""))
        (web.getJavascriptInterface("AndroidApp") as WebAppInterface).sendMarker(4102)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SwfPlayerActivity::class.java.name, started.component!!.className)
        assertEquals(2004, (started.getSerializableExtra("swfFile") as Swf).id)
    }

    @Test
    fun deleteStopsTheServerAndRemovesTheFilmAndItsSwfs() {
        segment(11, 104)
        Globals.interactionVideoId = 4001
        val (activity, web) = play()
        val film = File(activity.filesDir, "movies/film3003")
        // Writes a swf file under the interactive folder, so the test can see that deletion
        // removes it as well.
        val swf = File(activity.filesDir, "interactive/swf2003").apply { parentFile!!.mkdirs(); writeText("swf") }
        val stream = Globals.streamServer!!
        (web.getJavascriptInterface("AndroidApp") as WebAppInterface).deleteFile()
        // Deleting stops the stream server and clears it from Globals before the film file is
        // gone.
        assertNull(Globals.streamServer)
        assertFalse(stream.isRunning)
        // The film is removed asynchronously, so the test polls until it no longer exists.
        TestApp.waitFor("the deletion") { !film.exists() }
        assertFalse(swf.exists())
        assertEquals(activity.getString(R.string.message_delete_succes), ShadowToast.getTextOfLatestToast())
        assertEquals(SegmentDetailsListActivity::class.java.name, TestApp.nextStarted(activity))
        // The cached entry for this interaction video's film is now marked as not downloaded.
        assertFalse(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 104)!!.interaction_videos[0].film!!.statusDownload)
    }

    @Test
    fun backOnTheProgressDialogDuringADownloadIsRefused() {
        segment(11, 103)
        Globals.filmId = 3002
        val silent = ServerSocket(0)
        // Points the download link at the silent socket, so the download hangs and its dialog
        // stays up.
        DownloadLinkRepository.getInstance().cachedData!!.data = listOf("http://127.0.0.1:${silent.localPort}/files")
        val activity = Robolectric.buildActivity(FilmInteractivePlayerActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        // Sends the dialog a full back press, a key down followed by a key up.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertTrue(dialog.isShowing)
        // Instead of closing the dialog, the back press shows the downloading message and starts
        // no activity.
        assertEquals(activity.getString(R.string.error_downloading_message), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        silent.close()
        // Closing the socket makes the download fail, and the activity reports that failure with
        // the download error toast.
        TestApp.waitFor("the failed download") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_download_message) }
    }
}
