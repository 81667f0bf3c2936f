/*
 * Drives CheckActivity against the test server for students registered with a chosen remote flag,
 * and checks where each one ends up: MainActivity, or an exit dialog that finishes the activity
 * only after its positive button is clicked. Each test starts from cleared preferences and a
 * cleared device-information cache, with Globals.androidUniqueId read from the device settings.
 * The id is set back to null after each test. One helper logs in through the server, another puts
 * the user and token where CheckActivity reads them, and the dialog helper checks the message and
 * the activity's state before and after the click.
 */
package bralelix.com.puzzleino

import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.repositories.InformationDeviceRepository
import bralelix.com.puzzleino.ui.activity.CheckActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CheckActivityTest {

    /**
     * The server comes from TestApp.setUp, which is called when the test instance is built, before
     * clean runs.
     */
    private val server = TestApp.setUp()

    @Before
    fun clean() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefManager.init(app)
        SharedPrefManager.clearAll()
        // Cleared so that a check made earlier cannot answer for this one; the first test clears
        // it again between its two checks for the same reason.
        InformationDeviceRepository.getInstance().clearCache()
        // The device's ANDROID_ID (the host gives it one), read as SplashActivity reads it.
        Globals.androidUniqueId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /** Globals outlives the test: leave the id unread for the tests that follow. */
    @After
    fun forgetTheId() {
        Globals.androidUniqueId = null
    }

    private fun login(mobile: String): UserData =
        Gson().fromJson(TestApp.post("login", "username" to mobile, "password" to mobile), UserModel::class.java).data!!

    /** A student of the test's own, registered through the server, with the given remote flag. */
    private fun student(mobile: String, remote: Int): UserData {
        TestApp.register(mobile)
        // Set between register and login, so the data that login returns is read after the flag
        // has changed.
        server.setRemote(mobile, remote)
        return login(mobile)
    }

    private fun check(user: UserData): CheckActivity {
        Globals.userdata = user
        // The user and token are stored before the activity is built, because setup runs its
        // creation at once.
        SharedPrefManager.saveData("token", user.api_token!!)
        return Robolectric.buildActivity(CheckActivity::class.java).setup().get()
    }

    private fun exitDialog(activity: CheckActivity, message: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Before the click nothing has been started and the activity is still open, so only the
        // dialog is holding it.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets any work posted by the click run before the finishing state
        // is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstUseStoresTheSerialAndNextTimeItMatches() {
        // The user has remote set to 1 and no stored serial, so the first check is expected to
        // store this device's id and go on to MainActivity.
        val user = student("09124440701", remote = 1)
        assertNull(user.system_serial_1)
        assertNotNull(Globals.androidUniqueId)
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(check(user)))
        // A fresh login reads the serial back from the server, which shows that the check stored
        // it.
        val stored = login("09124440701")
        assertEquals(Globals.androidUniqueId, stored.system_serial_1)

        InformationDeviceRepository.getInstance().clearCache()
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(check(stored)))
    }

    @Test
    fun anotherDevicesSerialEndsAtTheExitDialog() {
        val user = student("09124440702", remote = 1)
        // Stores a different serial through the API before the activity opens, so the device's id
        // cannot match it.
        TestApp.post("student/store_serial?api_token=${user.api_token}", "system_serial_1" to "another-device")
        exitDialog(check(login("09124440702")), R.string.exit_message_store_serial_text)
    }

    @Test
    fun remoteZeroOnTheEmulatorEndsAtTheEmulatorDialog() {
        // This mobile logs in without registering, so it relies on a user the server already
        // holds; the test expects the emulator message for it.
        exitDialog(check(login("09120000002")), R.string.exit_message_check_emulator_text)
    }
}
