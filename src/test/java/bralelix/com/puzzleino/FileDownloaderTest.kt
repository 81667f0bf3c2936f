/*
 * Runs FileDownloader against the server's file route and against a socket that never answers.
 * Each callback is recorded as a string in events, so the order of calls can be compared. The real
 * route checks progress, completion and the dialog closing, and the silent socket keeps a download
 * open long enough to cancel, pause or resume it. A missing file checks the error path. Each
 * instance builds a bare Activity whose files directory holds the target folder.
 */
package bralelix.com.puzzleino

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import bralelix.com.puzzleino.utils.FileDownloader
import java.io.File
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {

    private val server = TestApp.setUp()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val dir = File(activity.filesDir, "movies")
    private val events = mutableListOf<String>()

    private fun downloader(url: String) = FileDownloader(
        activity, url, "film", dir.path,
        onStartOrResumeListener = { events += "start" },
        onProgress = { events += "$it%" },
        onComplete = { events += "complete" },
        onError = { events += "error" },
        onCancel = { events += "cancel" },
        onClickCancel = { events += "click cancel" },
    )

    /**
     * Turns the API base address into the file route by swapping that path segment, so downloads
     * reach the same server.
     */
    private fun files(path: String) = server.baseUrl().replace("/api/", "/files/") + path

    @Test
    fun progressReachesAHundredThenTheDialogCloses() {
        downloader(files("film/film3001")).startDownload()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        TestApp.waitFor("the download") { "complete" in events }
        assertEquals("start", events.first())
        assertEquals(listOf("100%", "complete"), events.takeLast(2))
        assertEquals(100, dialog.progress)
        assertFalse(dialog.isShowing)
        // The saved file must have exactly the length of the source file the server sends.
        assertEquals(File("stubs/server/data/sources/source.mp4").length(), File(dir, "film").length())
    }

    @Test
    fun cancelStopsTheDownloadAndLeavesNoFile() {
        // Nothing is ever read from or written to this socket, so the request waits and the
        // download stays in progress until it is cancelled.
        val silent = ServerSocket(0)
        val download = downloader("http://127.0.0.1:${silent.localPort}/files/film/film3001")
        download.startDownload()
        assertTrue(download.isDownloading())
        (ShadowDialog.getLatestDialog() as ProgressDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The work posted by the cancel click runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(download.isDownloading())
        // Closing the socket lets the waiting request end, so the download can report its cancel.
        silent.close()
        TestApp.waitFor("the cancel") { "cancel" in events }
        // Only these three events arrive, so no progress, completion or error follows the cancel.
        assertEquals(listOf("start", "click cancel", "cancel"), events)
        // Neither the final file nor its .temp partial file remains.
        assertFalse(File(dir, "film").exists() || File(dir, "film.temp").exists())
    }

    @Test
    fun aResumedDownloadShowsOneDialog() {
        val silent = ServerSocket(0)
        val download = downloader("http://127.0.0.1:${silent.localPort}/files/film/film3001")
        download.startDownload()
        val first = ShadowDialog.getLatestDialog() as ProgressDialog
        download.pauseDownload()
        download.resumeDownload()
        // Resuming closes the first dialog and shows a new one, so two dialogs are never stacked.
        assertFalse(first.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Cancelled, and the socket closed, so the waiting download does not outlive the test.
        download.cancelDownload()
        silent.close()
        TestApp.waitFor("the cancel") { "cancel" in events }
    }

    @Test
    fun aMissingFileEndsInAnError() {
        downloader(files("film/none")).startDownload()
        TestApp.waitFor("the error") { "error" in events }
        // A missing file gives start and then error, with no progress step in between.
        assertEquals(listOf("start", "error"), events)
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
    }
}
