package bralelix.com.puzzleino

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.PackagesItem
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.menu.MenuManager
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.FieldActivity
import bralelix.com.puzzleino.ui.activity.LessonListActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.PackageListActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdapterRecyclerListPackages

@RunWith(RobolectricTestRunner::class)
class PackageListActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        SharedPrefManager.savaData("token", "seed-token-remote-1")
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        DownloadLinkRepository.getInstance().clearCache()
        PackageConnectionRepository.getInstance().clearCache()
    }

    private fun openList(): Pair<PackageListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(PackageListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestApp.waitFor("the packages") { list.childCount == 2 }
        return activity to list
    }

    @Test
    fun asksTheLinkThenListsPackagesAndATapOpensTheirLessons() {
        val links = server.served("g/link")
        val packages = server.served("student/segver/package")
        val (activity, list) = openList()
        assertEquals(links + 1, server.served("g/link"))
        assertEquals(packages + 1, server.served("student/segver/package"))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("فیزیک", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("بسته آموزشی فیزیک", row.findViewById<TextView>(R.id.description).text.toString())
        TestApp.waitFor("the thumbnail") { row.findViewById<ImageView>(R.id.imageView).drawable != null }
        row.findViewById<View>(R.id.relativeLayout).performClick()
        assertEquals(2, Globals.packagesId)
        assertEquals(LessonListActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun rowColoursFollowThePositionInFours() {
        val context = RuntimeEnvironment.getApplication()
        val items = (1..5).map { Gson().fromJson("""{"id":$it,"title":"p$it"}""", PackagesItem::class.java) }
        val adapter = AdapterRecyclerListPackages(items, context)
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
        openList()
        assertEquals(links, server.served("g/link"))
        assertEquals(packages, server.served("student/segver/package"))
    }

    @Test
    fun anUnknownTokenOpensLoginAndBackOpensMain() {
        SharedPrefManager.savaData("token", "no-such-token")
        val activity = Robolectric.buildActivity(PackageListActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(activity))
    }

    private fun cached() = listOf(PackageConnectionRepository.getInstance().getCachedData(),
        LessonConnectionRepository.getInstance().getCachedLessons(1), SegmentConnectionRepository.getInstance().getCachedSegments(11),
        SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101))

    private fun fillCaches(token: String) {
        DownloadLinkRepository.getInstance().downloadLink()
        PackageConnectionRepository.getInstance().packageConnection(token)
        LessonConnectionRepository.getInstance().lessonConnection(1, token)
        SegmentConnectionRepository.getInstance().segmentConnection(11, token)
        SegmentDetailsConnectionRepository.getInstance().segmentDetailsConnection(11, 101, token)
        TestApp.waitFor("the caches") { DownloadLinkRepository.getInstance().cachedData != null && cached().all { it != null } }
    }

    @Test
    fun aFieldChangeAndALogoutClearTheListCaches() {
        // an own user, since the field changes and the token is logged out
        val form = FormBody.Builder().apply {
            listOf("username", "password", "mobile").forEach { add(it, "09126060601") }
            add("first_name", "a").add("last_name", "b").add("field", "3")
        }.build()
        val token = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "register").post(form).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["api_token"].asString }
        SharedPrefManager.savaData("token", token)
        Globals.userdata.field = "3"
        fillCaches(token)
        val field = Robolectric.buildActivity(FieldActivity::class.java).setup().get()
        // the spinner selects as on a device (Robolectric's own selection passes no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            field.findViewById<Spinner>(R.id.gradeSpinner).setSelection(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        field.findViewById<View>(R.id.sign_in_button).performClick()
        TestApp.waitFor("the field change") { cached().all { it == null } }
        fillCaches(token)
        MenuManager(field, null).logout(token)
        TestApp.waitFor("the logout") { cached().all { it == null } }
        assertNull(DownloadLinkRepository.getInstance().cachedData)
    }
}
