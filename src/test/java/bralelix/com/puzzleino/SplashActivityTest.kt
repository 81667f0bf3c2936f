/*
 * Drives the splash screen against the test server. Startup leads to login, to the check screen,
 * or to an update dialog depending on the saved token and the versions the server offers. Before
 * each test the preferences, the update repository's cache and Globals.checkUpdate are cleared.
 * Each run therefore fetches the version again with no token. Tests that add a newer version
 * remove it in a finally block.
 */
package bralelix.com.puzzleino

import android.view.View
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.ui.activity.CheckActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.SplashActivity
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import bralelix.com.puzzleino.repositories.UpdateRepository

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        UpdateRepository.getInstance().clearCache()
        // This global holds the update link, and optionalUpdateKeepsItsLinkAndGoesOn asserts it is
        // set.
        Globals.checkUpdate = null
    }

    @Test
    fun opensWithItsProgressBarShown() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressbar).visibility)
    }

    @Test
    fun noNewVersionAndNoTokenOpensLogin() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no newer version and no saved token, the screen goes to login.
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun savedTokenLoadsTheUserAndOpensCheck() {
        SharedPrefManager.saveData("token", "seed-token-remote-1")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(CheckActivity::class.java.name, TestApp.nextStarted(activity))
        // With a saved token the user data is loaded from the server before the check screen
        // opens.
        assertEquals("09120000001", Globals.userdata.mobile)
    }

    @Test
    fun forcedUpdateShowsItsDialogAndStopsThere() {
        // Version 9 is added as a forced update. The finally block removes it again even if an
        // assert fails, so later tests see no newer version.
        server.addVersion(9, true)
        try {
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            TestApp.waitFor("the update dialog") { ShadowDialog.getLatestDialog() != null }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(activity.getString(R.string.update_message_button_ok_text),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
            // While the forced dialog is showing, no next screen has been started.
            assertNull(org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            // The negative button makes the activity finish, which the test polls for.
            TestApp.waitFor("the app to exit") { activity.isFinishing }
        } finally {
            server.removeVersion(9)
        }
    }

    @Test
    fun optionalUpdateKeepsItsLinkAndGoesOn() {
        // An optional update does not stop startup. The link is stored, and login still opens.
        server.addVersion(9, false)
        try {
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(activity))
            assertTrue(Globals.checkUpdate!!.endsWith("/app/puzzleino-9.apk"))
        } finally {
            server.removeVersion(9)
        }
    }
}
