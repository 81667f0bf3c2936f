/*
 * Tests the list of a lesson's segments, built for lesson 11 with the token and user data set and
 * the repository cache cleared before each test. openList waits until the adapter holds four
 * segments and more than one row is laid out. The tests check the request count, a row's title and
 * thumbnail, the details screen opened by a tap, and the caching of the list. They also check
 * login on an unknown token, and the row background cycle using the adapter alone.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.SegmentsItem
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.ui.activity.LessonListActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.SegmentDetailsListActivity
import bralelix.com.puzzleino.ui.activity.SegmentListActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListSegments

@RunWith(RobolectricTestRunner::class)
class SegmentListActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        // The token is saved after clearAll, because the screen sends it with its request. The
        // unknown-token test overwrites it.
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // Clearing the cache makes the first open in each test reach the server.
        SegmentConnectionRepository.getInstance().clearAllCache()
    }

    private fun openList(): Pair<SegmentListActivity, RecyclerView> {
        Globals.lessonsId = 11
        val activity = Robolectric.buildActivity(SegmentListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Four items in the adapter are not enough on their own, so laid-out children are also
        // required before rows are read.
        TestApp.waitFor("the segments") { list.adapter?.itemCount == 4 && list.childCount > 1 }
        return activity to list
    }

    @Test
    fun listsTheLessonsSegmentsAndATapOpensTheirDetails() {
        val asked = server.served("student/segver/segment/11")
        val (activity, list) = openList()
        assertEquals(asked + 1, server.served("student/segver/segment/11"))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("درس تعاملی", row.findViewById<TextView>(R.id.title).text.toString())
        // The thumbnail loads asynchronously, so the test waits for a drawable before tapping.
        TestApp.waitFor("the thumbnail") { row.findViewById<ImageView>(R.id.imageView).drawable != null }
        row.findViewById<View>(R.id.relativeLayout).performClick()
        // Tapping row 1 stores that segment's id, 102, for the details screen.
        assertEquals(102, Globals.segmentsId)
        assertEquals(SegmentDetailsListActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun rowColoursFollowThePositionInFours() {
        val context = RuntimeEnvironment.getApplication()
        // The adapter is bound directly with five minimal items, without an activity or the
        // server.
        val items = (1..5).map { Gson().fromJson("""{"id":$it,"title":"s$it"}""", SegmentsItem::class.java) }
        val adapter = AdapterRecyclerListSegments(items, context)
        val colours = (0..4).map { position ->
            val holder = adapter.createViewHolder(FrameLayout(context), 0)
            adapter.bindViewHolder(holder, position)
            shadowOf(holder.binding.linearLayout.background).createdFromResId
        }
        // Backgrounds repeat every four positions. Positions 0 to 3 use colours 1 to 4, and
        // position 4 (4 mod 4 = 0) uses colour 1 again.
        assertEquals(listOf(R.drawable.bg_rounded_package_color_1_film, R.drawable.bg_rounded_package_color_2_film,
            R.drawable.bg_rounded_package_color_3_film, R.drawable.bg_rounded_package_color_4_film,
            R.drawable.bg_rounded_package_color_1_film), colours)
    }

    @Test
    fun aSecondVisitMakesNoSecondRequest() {
        openList()
        val asked = server.served("student/segver/segment/11")
        openList()
        // An unchanged count means the second visit was answered from the repository cache.
        assertEquals(asked, server.served("student/segver/segment/11"))
    }

    @Test
    fun anUnknownTokenOpensLoginAndBackOpensTheLessons() {
        SharedPrefManager.saveData("token", "no-such-token")
        Globals.lessonsId = 11
        val activity = Robolectric.buildActivity(SegmentListActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        // Back from this screen opens the lesson list.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(LessonListActivity::class.java.name, TestApp.nextStarted(activity))
    }
}
