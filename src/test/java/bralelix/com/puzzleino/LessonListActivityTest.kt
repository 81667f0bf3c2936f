/*
 * Runs the lesson list screen under Robolectric against the test server that TestApp.setUp
 * returns. Before each test, clean resets shared preferences, seeds a token and user data, and
 * empties the lesson cache. Each test then sets Globals.packagesId before building the activity,
 * so the screen loads that package's lessons. openList blocks until the expected number of rows is
 * drawn. The tests read server.served before and after opening a list to count the requests that
 * reached each lesson path.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.ui.activity.LessonListActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.PackageListActivity
import bralelix.com.puzzleino.ui.activity.SegmentListActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LessonListActivityTest {

    /**
     * JUnit makes a new test-class instance for every test method, so setUp runs once per test.
     */
    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // Without this, lessons cached by an earlier test could fill the list with no request, and
        // the request counts below would be off by one.
        LessonConnectionRepository.getInstance().clearAllCache()
    }

    private fun openList(packageId: Int, rows: Int): Pair<LessonListActivity, RecyclerView> {
        Globals.packagesId = packageId
        val activity = Robolectric.buildActivity(LessonListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The rows arrive after an asynchronous request, so the helper polls. rows must equal what
        // the server returns for that package: 2 for package 1 and 1 for package 2 in these tests.
        TestApp.waitFor("the lessons") { list.childCount == rows }
        return activity to list
    }

    @Test
    fun listsThePackagesLessonsAndATapOpensTheirSegments() {
        val asked = server.served("student/segver/lesson/1")
        val (activity, list) = openList(1, 2)
        // The count is taken before the activity is built, so opening the list must add exactly
        // one request for package 1.
        assertEquals(asked + 1, server.served("student/segver/lesson/1"))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("درس دوم ریاضی", row.findViewById<TextView>(R.id.title).text.toString().trim())
        row.findViewById<View>(R.id.relativeLayout).performClick()
        // Tapping the second row of package 1 stores that lesson's id in Globals before
        // SegmentListActivity starts.
        assertEquals(12, Globals.lessonsId)
        assertEquals(SegmentListActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun lessonsAreCachedPerPackage() {
        openList(1, 2)
        val first = server.served("student/segver/lesson/1")
        val second = server.served("student/segver/lesson/2")
        // A second visit to package 1 must be served from the cache, while package 2 is not cached
        // yet and costs one request. This shows the cache is keyed by package id.
        openList(1, 2)
        openList(2, 1)
        assertEquals(first, server.served("student/segver/lesson/1"))
        assertEquals(second + 1, server.served("student/segver/lesson/2"))
    }

    @Test
    fun anUnknownTokenOpensLoginAndBackOpensThePackages() {
        // This replaces the seeded token with one the server does not know, so the lesson request
        // is refused.
        SharedPrefManager.saveData("token", "no-such-token")
        Globals.packagesId = 1
        val activity = Robolectric.buildActivity(LessonListActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        // After the redirect to login, back leads to the package list rather than just finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(PackageListActivity::class.java.name, TestApp.nextStarted(activity))
    }
}
