/*
 * Tests the segment-details list, whose rows are the films, PDFs, SWFs or interactive films of one
 * segment. openDetails sets Globals.lessonsId to 11 and Globals.segmentsId, builds the screen, and
 * waits for two rows from the server. Each test starts from cleared preferences, a valid token,
 * set user data and an empty repository cache. A row counts as downloaded when its icon came from
 * select_film2_icon. That mark, and the delete icon, follow files placed under filesDir, one
 * folder per type, named by the item's hash.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.FilmInteractivePlayerActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.PdfPlayerActivity
import bralelix.com.puzzleino.ui.activity.SegmentDetailsListActivity
import bralelix.com.puzzleino.ui.activity.SegmentListActivity
import bralelix.com.puzzleino.ui.activity.SwfPlayerActivity
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SegmentDetailsListActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        // The preferences are initialised before clearAll. The token is then saved, because the
        // screen sends it and the unknown-token test replaces it.
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // The repository caches results across screens, as aSecondVisitMakesNoSecondRequest shows.
        // Clearing it makes each test's first open reach the server.
        SegmentDetailsConnectionRepository.getInstance().clearAllCache()
    }

    /** A downloaded file: folder under filesDir, named by the hash. */
    private fun file(folder: String, hash: String) =
        File(File(RuntimeEnvironment.getApplication().filesDir, folder).apply { mkdirs() }, hash)

    private fun openDetails(segmentId: Int): Pair<SegmentDetailsListActivity, RecyclerView> {
        Globals.lessonsId = 11
        Globals.segmentsId = segmentId
        val activity = Robolectric.buildActivity(SegmentDetailsListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The rows arrive asynchronously, and every segment used here has exactly two items.
        TestApp.waitFor("the rows") { list.childCount == 2 }
        return activity to list
    }

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The drawable is compared by the resource it was created from, not by pixels.
     */
    private fun downloaded(row: View) =
        shadowOf(row.findViewById<ImageView>(R.id.filmIcon).drawable).createdFromResId == R.drawable.select_film2_icon

    @Test
    fun listsTheFilmsOfAFilmSegmentAndATapOpensThePlayer() {
        // The request count is read before opening. The assert then proves exactly one request
        // whatever earlier tests did.
        val asked = server.served("student/segver/segment/detail/11/103")
        val (activity, list) = openDetails(103)
        assertEquals(asked + 1, server.served("student/segver/segment/detail/11/103"))
        val row = row(list, 1)
        assertEquals("فیلم دو", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("استاد نمونه", row.findViewById<TextView>(R.id.teacher).text.toString())
        row.findViewById<View>(R.id.relativeLayout).performClick()
        // Tapping row 1 of segment 103 stores its film id 3002 before the player starts.
        assertEquals(3002, Globals.filmId)
        assertEquals(FilmInteractivePlayerActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun eachTypeShowsItsRowsAndATapOpensItsPlayer() {
        // The ids are set to -1 first, so the final assert proves that the taps set them.
        Globals.pdfId = -1
        Globals.swfId = -1
        Globals.interactionVideoId = -1
        // Segment 101 holds PDFs, 102 holds SWFs, and 104 holds interactive films. Segment 103,
        // with plain films, is covered by the test above.
        for ((segment, title, player) in listOf(Triple(101, "جزوه یک", PdfPlayerActivity::class.java),
            Triple(102, "تمرین یک", SwfPlayerActivity::class.java),
            Triple(104, "فیلم تعاملی یک", FilmInteractivePlayerActivity::class.java))) {
            val (activity, list) = openDetails(segment)
            assertEquals(title, row(list, 0).findViewById<TextView>(R.id.title).text.toString())
            row(list, 0).findViewById<View>(R.id.relativeLayout).performClick()
            assertEquals(player.name, TestApp.nextStarted(activity))
        }
        assertEquals(listOf(1001, 2001, 4001), listOf(Globals.pdfId, Globals.swfId, Globals.interactionVideoId))
    }

    @Test
    fun rowsAreMarkedDownloadedByAFileOfTheirHashInTheTypesFolder() {
        // The folders are per type: PDFs under pdf, SWFs under interactive, and both plain films
        // and the interactive film (marked by film3003) under movies.
        file("pdf", "pdf1001").writeText("x")
        file("interactive", "swf2001").writeText("x")
        file("movies", "film3001").writeText("x")
        file("movies", "film3003").writeText("x")
        // a swf in the film folder does not count
        file("movies", "swf2002").writeText("x")
        for (segment in listOf(101, 102, 103, 104)) {
            val (_, list) = openDetails(segment)
            // In every segment only the first row has its file, so the expected marks are [true,
            // false].
            assertEquals("segment $segment", listOf(true, false), listOf(downloaded(row(list, 0)), downloaded(row(list, 1))))
            // For segment 101 the delete icon is not checked. For every other segment it shows
            // only on the downloaded row.
            if (segment != 101) {
                assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { row(list, it).findViewById<View>(R.id.deleteIcon).visibility })
            }
        }
    }

    @Test
    fun deleteRemovesTheFileAfterASecondAndRedrawsTheRow() {
        val film = file("movies", "film3001").apply { writeText("x") }
        val (_, list) = openDetails(103)
        row(list, 0).findViewById<View>(R.id.deleteIcon).performClick()
        // Right after the tap the file is still there, so the removal runs later and the test
        // polls for it.
        assertTrue(film.exists())
        TestApp.waitFor("the delete") { !film.exists() }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_delete_succes), ShadowToast.getTextOfLatestToast())
        TestApp.waitFor("the row redrawn") { !downloaded(row(list, 0)) }
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.deleteIcon).visibility)
    }

    @Test
    fun deletingASwfOrAnInteractiveFilmRemovesItsFiles() {
        val swf = file("interactive", "swf2001").apply { writeText("x") }
        // Deleting the first interactive row of segment 104 also removes swf2003 and swf2004 from
        // the interactive folder, besides film3003 from movies.
        val interactive = listOf(file("movies", "film3003"), file("interactive", "swf2003"), file("interactive", "swf2004"))
        interactive.forEach { it.writeText("x") }
        for (segment in listOf(102, 104)) {
            val (_, list) = openDetails(segment)
            row(list, 0).findViewById<View>(R.id.deleteIcon).performClick()
            TestApp.waitFor("the row redrawn") { !downloaded(row(list, 0)) }
        }
        assertFalse(swf.exists())
        assertEquals(listOf(false, false, false), interactive.map { it.exists() })
    }

    @Test
    fun aSecondVisitMakesNoSecondRequest() {
        openDetails(103)
        // The count is taken after the first visit. An equal count after the second visit means
        // the repository cache answered it.
        val asked = server.served("student/segver/segment/detail/11/103")
        openDetails(103)
        assertEquals(asked, server.served("student/segver/segment/detail/11/103"))
    }

    @Test
    fun anUnknownTokenOpensLoginAServerErrorShowsTheErrorAndBackOpensTheSegments() {
        // An unrecognised token makes the screen open login instead of its list.
        SharedPrefManager.saveData("token", "no-such-token")
        Globals.lessonsId = 11
        Globals.segmentsId = 103
        val activity = Robolectric.buildActivity(SegmentDetailsListActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        // The server has no segment 999 and answers with an error. The toast starts with the error
        // string, so startsWith is used because more text may follow it.
        Globals.segmentsId = 999
        val other = Robolectric.buildActivity(SegmentDetailsListActivity::class.java).setup().get()
        val error = other.getString(R.string.error_api_list_segment_details)
        TestApp.waitFor("the error toast") { ShadowToast.getTextOfLatestToast()?.startsWith(error) == true }
        other.onBackPressedDispatcher.onBackPressed()
        assertEquals(SegmentListActivity::class.java.name, TestApp.nextStarted(other))
    }
}
