/*
 * Checks FilmPackagesActivity and FilmLessonsActivity against the test server. The download link
 * and the film packages are each fetched once, and tapping a row opens the next screen after
 * storing the chosen index or id in Globals. Films found in the movie folder are marked as
 * downloaded, and an unknown token leads to login. Before each test the preferences hold a known
 * token, the download-link cache is cleared, and the film packages held by ConnectionRepository
 * are reset through reflection. Request counts are read from server.served before and after, so
 * requests made by earlier tests do not matter.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.ConnectionRepository
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.ui.activity.FilmLessonsActivity
import bralelix.com.puzzleino.ui.activity.FilmPackagesActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.SegmentListActivity
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListPackages

@RunWith(RobolectricTestRunner::class)
class FilmPackagesActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        // The server knows this token, so requests succeed unless a test replaces it.
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // Reset because it is a shared global that an earlier test may have set.
        Globals.statusDownload = false
        DownloadLinkRepository.getInstance().clearCache()
        // The film packages stay cached for the process; the tests start each from an empty cache.
        @Suppress("UNCHECKED_CAST")
        (ConnectionRepository::class.java.getDeclaredField("packageFilm").apply { isAccessible = true }
            .get(ConnectionRepository.getInstance()) as MutableLiveData<Packages>).value = null
    }

    /** The screens opened, destroyed after each test: a live one would take the next test's shared result. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    private fun open(): FilmPackagesActivity =
        Robolectric.buildActivity(FilmPackagesActivity::class.java).setup().also { opened.add(it) }.get()

    private fun openList(): Pair<FilmPackagesActivity, RecyclerView> {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list fills asynchronously; two rows means both packages are shown.
        TestApp.waitFor("the film packages") { list.childCount == 2 }
        return activity to list
    }

    @Test
    fun asksTheLinkThenListsFilmPackagesAndATapOpensTheirFilmLessons() {
        val links = server.served("g/link")
        val films = server.served("student/package/film")
        val (activity, list) = openList()
        // Exactly one more request of each kind, counted from before the screen opened.
        assertEquals(links + 1, server.served("g/link"))
        assertEquals(films + 1, server.served("student/package/film"))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("فیزیک", row.findViewById<TextView>(R.id.title).text.toString())
        row.findViewById<View>(R.id.relativeLayout).performClick()
        // The tapped row's position, 1, is stored as the package index.
        assertEquals(1, Globals.packagesIndex)
        assertEquals(FilmLessonsActivity::class.java.name, TestApp.nextStarted(activity))
        // The lessons screen shows that package's lessons with films, from the same film-package answer.
        val lessons = Robolectric.buildActivity(FilmLessonsActivity::class.java).setup().also { opened.add(it) }.get()
        val lessonList = lessons.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestApp.waitFor("the film lessons") { lessonList.childCount == 1 }
        // The film-package count is unchanged, so the lessons come from the answer already cached.
        assertEquals(films + 1, server.served("student/package/film"))
        val lesson = lessonList.findViewHolderForAdapterPosition(0)!!.itemView
        // The leading space is part of the expected title.
        assertEquals(" درس اول فیزیک", lesson.findViewById<TextView>(R.id.title).text.toString())
        lesson.findViewById<View>(R.id.relativeLayout).performClick()
        // The tapped lesson's id is stored for the segment list.
        assertEquals(21, Globals.lessonsId)
        assertEquals(SegmentListActivity::class.java.name, TestApp.nextStarted(lessons))
        // Back from the lessons screen starts FilmPackagesActivity again instead of only
        // finishing.
        lessons.onBackPressedDispatcher.onBackPressed()
        assertEquals(FilmPackagesActivity::class.java.name, TestApp.nextStarted(lessons))
    }

    @Test
    fun aFilmIsMarkedDownloadedWhenItsHashIsInTheMovieFolder() {
        // Creates the movie folder, with a file named for film 3001, before the list loads.
        val movies = File(RuntimeEnvironment.getApplication().filesDir, "movies").apply { mkdirs() }
        File(movies, "film3001").writeText("film")
        val (_, list) = openList()
        // Flattens every film of every lesson of every package in the adapter's items.
        val films = (list.adapter as AdapterRecyclerListPackages).items.flatMap { p -> p.lessons!!.flatMap { it.films!! } }
        // Only 3001 has a file, so only that film is marked as downloaded.
        assertEquals(mapOf(3001 to true, 3002 to false, 3005 to false), films.associate { it.id to it.statusDownload })
    }

    @Test
    fun aSecondVisitMakesNoSecondRequest() {
        // The first visit fills the cache, and the count for the second visit starts from here.
        openList()
        val films = server.served("student/package/film")
        openList()
        // The second visit makes no new film-package request.
        assertEquals(films, server.served("student/package/film"))
    }

    @Test
    fun anUnknownTokenOpensLoginAndBackOpensMain() {
        // Replaces the seeded token with one the server does not know.
        SharedPrefManager.saveData("token", "no-such-token")
        val activity = open()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from there starts MainActivity, not the packages screen.
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(activity))
    }
}
