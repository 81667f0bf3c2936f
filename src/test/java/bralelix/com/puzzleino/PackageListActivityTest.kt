/*
 * Covers the package list screen. Opening it requests the download link and the package list, and
 * a tap on a package opens its lessons. Before each test, clean seeds a token and user data and
 * clears the link and package caches. That way the first openList in a test makes exactly one
 * request per path, and a second visit shows the caching. The row colours are checked on the
 * adapter alone, without an activity. The last test follows an unknown token to login and back.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.PackagesItem
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.ui.activity.LessonListActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.PackageListActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListPackages

@RunWith(RobolectricTestRunner::class)
class PackageListActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // Both caches are cleared because the screen uses cached data for either one and would
        // then skip that request.
        DownloadLinkRepository.getInstance().clearCache()
        PackageConnectionRepository.getInstance().clearCache()
    }

    private fun openList(): Pair<PackageListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(PackageListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The test server returns two packages, so the list is ready when two rows are drawn.
        TestApp.waitFor("the packages") { list.childCount == 2 }
        return activity to list
    }

    @Test
    fun asksTheLinkThenListsPackagesAndATapOpensTheirLessons() {
        val links = server.served("g/link")
        val packages = server.served("student/segver/package")
        val (activity, list) = openList()
        // Each path is requested exactly once while the screen opens.
        assertEquals(links + 1, server.served("g/link"))
        assertEquals(packages + 1, server.served("student/segver/package"))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("فیزیک", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("بسته آموزشی فیزیک", row.findViewById<TextView>(R.id.description).text.toString())
        // Row text is set at bind time, but the thumbnail loads afterward, so the test waits for
        // the drawable.
        TestApp.waitFor("the thumbnail") { row.findViewById<ImageView>(R.id.imageView).drawable != null }
        row.findViewById<View>(R.id.relativeLayout).performClick()
        // Tapping the second row stores that package's id in Globals before LessonListActivity
        // starts.
        assertEquals(2, Globals.packagesId)
        assertEquals(LessonListActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun rowColoursFollowThePositionInFours() {
        val context = RuntimeEnvironment.getApplication()
        // Five items with ids 1 to 5 are enough to pass the four colours once and wrap around.
        val items = (1..5).map { Gson().fromJson("""{"id":$it,"title":"p$it"}""", PackagesItem::class.java) }
        val adapter = AdapterRecyclerListPackages(items, context)
        // Each position is bound into a new holder, and the background is read back as the
        // drawable resource it was built from. Position 4 gives colour 1 again because the colour
        // follows the position modulo four: 4 mod 4 is 0.
        val colours = (0..4).map { position ->
            val holder = adapter.createViewHolder(FrameLayout(context), 0)
            adapter.bindViewHolder(holder, position)
            shadowOf(holder.binding.linearLayout.background).createdFromResId
        }
        assertEquals(listOf(R.drawable.bg_rounded_package_color_1_film, R.drawable.bg_rounded_package_color_2_film,
            R.drawable.bg_rounded_package_color_3_film, R.drawable.bg_rounded_package_color_4_film,
            R.drawable.bg_rounded_package_color_1_film), colours)
    }

    @Test
    fun aSecondVisitMakesNoSecondRequest() {
        openList()
        val links = server.served("g/link")
        val packages = server.served("student/segver/package")
        // With both caches filled by the first visit, a second visit must send neither request.
        openList()
        assertEquals(links, server.served("g/link"))
        assertEquals(packages, server.served("student/segver/package"))
    }

    @Test
    fun anUnknownTokenOpensLoginAndBackOpensMain() {
        SharedPrefManager.saveData("token", "no-such-token")
        val activity = Robolectric.buildActivity(PackageListActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the redirected screen goes to MainActivity.
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(activity))
    }
}
