/*
 * Drives the login screen through its form. login types a username and password and presses
 * sign-in without waiting. Each test then waits for, or checks at once, what that click caused. A
 * good pair stores the user and token and opens CheckActivity. Input that fails validation marks a
 * field and starts no request. Wrong credentials show a toast. The last test covers the sign-up
 * button and the two ways to exit.
 */
package bralelix.com.puzzleino

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.ui.activity.CheckActivity
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.ui.activity.RegisterMobileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        // Toasts from an earlier test would otherwise satisfy the toast wait in
        // wrongCredentialsShowInvalidUser right away.
        ShadowToast.reset()
    }

    /**
     * Builds a fresh activity on every call, so field errors from one call never carry into the
     * next.
     */
    private fun login(username: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.username).setText(username)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        return activity
    }

    @Test
    fun goodCredentialsSaveTheTokenAndOpenCheck() {
        // The same mobile number is used as both username and password, and the test server
        // accepts that pair.
        val activity = login("09120000002", "09120000002")
        assertEquals(CheckActivity::class.java.name, TestApp.nextStarted(activity))
        assertEquals("09120000002", Globals.userdata.mobile)
        assertNotNull(Globals.userdata.api_token)
        // The token kept in Globals and the one persisted under "token" must be the same value.
        assertEquals(Globals.userdata.api_token, SharedPrefManager.getData("token"))
    }

    @Test
    fun missingOrShortInputMarksTheRightFieldAndSendsNothing() {
        val required = RuntimeEnvironment.getApplication().getString(R.string.error_field_required)
        val badPassword = RuntimeEnvironment.getApplication().getString(R.string.error_invalid_password)
        // username, password -> the error expected on each field
        for ((input, errors) in listOf(
            Pair("", "09120000002") to Pair(required, null),
            Pair("09120000002", "") to Pair(null, badPassword),
            Pair("09120000002", "12345") to Pair(null, badPassword),
        )) {
            // Each row of the table gets its own activity. The third row shows that a
            // five-character password like "12345" fails the password check just as an empty one
            // does.
            val activity = login(input.first, input.second)
            assertEquals(errors.first, activity.findViewById<EditText>(R.id.username).error?.toString())
            assertEquals(errors.second, activity.findViewById<EditText>(R.id.password).error?.toString())
            // A hidden progress bar and no started activity show that validation stopped before
            // any login request was sent.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun wrongCredentialsShowInvalidUser() {
        val activity = login("09120000002", "wrong-password")
        // The toast appears only after the server answers, so the test polls for it before
        // comparing the text.
        TestApp.waitFor("a toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_invalid_user), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signUpExitAndBackAskingFirst() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.sampleFilmsButton).performClick()
        // The button with this id opens RegisterMobileActivity directly.
        assertEquals(RegisterMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Back does not finish the screen. It shows a confirmation dialog with the exit message.
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.exit_message_text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted to the main looper; without this, isFinishing
        // could still be false.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)

        // A second activity is needed because the first is already finishing. The exit button
        // finishes at once, with no dialog.
        val other = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        other.findViewById<View>(R.id.exit_in_button).performClick()
        assertTrue(other.isFinishing)
    }
}
