/*
 * Tests the navigation drawer that MainActivity hosts. main builds the activity and opens the
 * drawer without animation. choose fires a menu item and then waits for the drawer to close. Each
 * test then reads the started intent from the Robolectric shadow. Covers the header name, the
 * items that open screens or a web page, the version toast, and the update item that appears only
 * when Globals.checkUpdate is set. Logout is checked end to end: the token is revoked on the
 * server, and the stored token and every content cache are cleared.
 */
package bralelix.com.puzzleino

import android.content.Intent
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.ContactActivity
import bralelix.com.puzzleino.ui.activity.FieldActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.SplashActivity
import bralelix.com.puzzleino.ui.activity.WebViewActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class MenuManagerTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        // Starting with no update link keeps menuItem7 out of the menu until the update test sets
        // one.
        Globals.checkUpdate = null
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی","field":"3"}""", UserData::class.java)
    }

    /** MainActivity with its drawer open. */
    private fun main(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passing false opens the drawer with no animation, so it is open as soon as this returns.
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        return activity
    }

    /** Chooses a drawer item and waits for the drawer to close (computeScroll stands for the frames drawn). */
    private fun choose(activity: MainActivity, item: Int) {
        // performIdentifierAction returns false when no item with that id is handled, which would
        // fail here before any waiting.
        assertTrue(activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0))
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Without computeScroll on each poll, the drawer's position would never move and the wait
        // would not end.
        TestApp.waitFor("the drawer to close") { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun headerShowsTheUserAndItemsOpenTheirScreens() {
        val activity = main()
        val header = activity.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        // The header shows the first and last name from Globals.userdata, joined by one space.
        assertEquals("سارا احمدی", header.findViewById<TextView>(R.id.nameHeader).text.toString())
        val opened = listOf(R.id.menuItem1, R.id.menuItem4, R.id.menuItem5).map {
            // Choosing an item closes the drawer, so it is opened again before each item.
            activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
            choose(activity, it)
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        // The first item opens MainActivity itself.
        assertEquals(listOf(MainActivity::class.java.name, ContactActivity::class.java.name,
            FieldActivity::class.java.name), opened)
    }

    @Test
    fun helpAndAboutOpenTheWebPageWithTheirUrlAndTitle() {
        val activity = main()
        // Help and about share one check and differ only in the URL from Globals and the title
        // resource.
        for ((item, url, title) in listOf(Triple(R.id.menuItem2, Globals.helpUrl, R.string.help_title2),
                Triple(R.id.menuItem3, Globals.aboutUrl, R.string.about_title))) {
            choose(activity, item)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            // The page URL, title and toolbar flag travel as string and boolean extras under these
            // keys.
            assertEquals(url, intent.getStringExtra("webViewUrl_value"))
            assertEquals(activity.getString(title), intent.getStringExtra("webViewTitle_value"))
            assertTrue(intent.getBooleanExtra("toolbarVisible_value", false))
        }
    }

    @Test
    fun versionShowsAToast() {
        val activity = main()
        choose(activity, R.id.menuItem6)
        // The toast text is the version title, a colon and a space, then the app's version name.
        assertEquals(activity.getString(R.string.version_title) + ": 0.0.8", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateItemOnlyWithALinkAndThenOpensIt() {
        val menu = main().findViewById<NavigationView>(R.id.navigation_view).menu
        // When checkUpdate is null, the update item is not in the menu at all.
        assertNull(menu.findItem(R.id.menuItem7))
        Globals.checkUpdate = "https://vendor.example/puzzleino-9.apk"
        // A new activity is built after setting checkUpdate, because the menu shown here was built
        // while it was null.
        val activity = main()
        choose(activity, R.id.menuItem7)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The update item opens the link with a VIEW intent, carrying the URL as the intent's
        // data.
        assertEquals(Globals.checkUpdate, intent.dataString)
    }

    @Test
    fun logoutEndsTheTokenClearsTheCachesAndRestartsTheApp() {
        // A user is registered within this test, and its token is the one that logout revokes.
        val token = TestApp.register("09125550501")["api_token"].asString
        SharedPrefManager.saveData("token", token)
        // Filling the content caches and the download link first means each null check below
        // proves logout cleared it.
        TestApp.fillContentCaches(token)
        DownloadLinkRepository.getInstance().downloadLink()
        TestApp.waitFor("the link") { DownloadLinkRepository.getInstance().cachedData != null }

        val activity = main()
        choose(activity, R.id.menuItem8)
        var intent: Intent? = null
        // The splash start can come after the logout request returns, so the intent is polled and
        // kept in a local variable.
        TestApp.waitFor("the splash screen") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        assertEquals(SplashActivity::class.java.name, intent!!.component!!.className)
        // The flags must be exactly NEW_TASK and CLEAR_TASK, which starts splash in a new task and
        // drops the old back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent!!.flags)
        assertNull(SharedPrefManager.getData("token"))
        assertNull(PackageConnectionRepository.getInstance().getCachedData())
        assertNull(LessonConnectionRepository.getInstance().getCachedLessons(11))
        assertNull(SegmentConnectionRepository.getInstance().getCachedSegments(11))
        assertNull(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101))
        assertNull(DownloadLinkRepository.getInstance().cachedData)
        // A direct HTTP call with the old token gets 401, which shows the server revoked the token
        // and not just the device.
        val user = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "user?api_token=$token").build()).execute()
        assertEquals(401, user.code)
    }
}
