/*
 * Exercises the code-verification screen against the test server. codeFor posts a number straight
 * to the server's mobile endpoint, sets Globals.mobileRegister and returns the issued code.
 * confirm then builds the screen, types a code and taps confirm. Code outcomes (register opens,
 * field error, network dialogs) are checked after the screen has built. The countdown test
 * advances the main looper's clock with idle.
 */
package bralelix.com.puzzleino

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.ui.activity.RegisterActivity
import bralelix.com.puzzleino.ui.activity.RegisterMobileActivity
import bralelix.com.puzzleino.ui.activity.RegisterMobileVerificationActivity
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterMobileVerificationActivityTest {

    private val server = TestApp.setUp()

    /** Asks the server for a code for this number (as RegisterMobileActivity does) and returns it. */
    private fun codeFor(mobile: String): String {
        // The URL is the server's base URL with "mobile" appended, and the number is sent as a
        // form field named "mobile".
        val request = Request.Builder().url(server.baseUrl() + "mobile")
            .post(FormBody.Builder().add("mobile", mobile).build()).build()
        // The response body is not needed, since the issued code is read back through
        // server.lastCode().
        OkHttpClient().newCall(request).execute().close()
        Globals.mobileRegister = mobile
        return server.lastCode()!!
    }

    private fun confirm(code: String): RegisterMobileVerificationActivity {
        val activity = Robolectric.buildActivity(RegisterMobileVerificationActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.mobileBox).setText(code)
        activity.findViewById<View>(R.id.confirmMobile_button).performClick()
        return activity
    }

    /**
     * Robolectric's main looper runs on a paused clock. Advancing it by a number of seconds fires
     * the countdown updates that fall due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theServersCodeOpensRegister() {
        val activity = confirm(codeFor("09124440501"))
        assertEquals(RegisterActivity::class.java.name, TestApp.nextStarted(activity))
    }

    @Test
    fun emptyOrWrongCodeMarksTheField() {
        codeFor("09124440502")
        // An empty code is rejected on the device. The error is set at once with no request, so no
        // wait is needed and the progress bar stays hidden.
        val empty = confirm("")
        assertEquals(empty.getString(R.string.code_send_register_mobile_verification), empty.findViewById<EditText>(R.id.mobileBox).error)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.progressbar).visibility)

        // A wrong code does reach the server, so the field error arrives asynchronously.
        val wrong = confirm("abcde")
        val field = wrong.findViewById<EditText>(R.id.mobileBox)
        TestApp.waitFor("the field error") { field.error != null }
        assertEquals(wrong.getString(R.string.error_register_mobile_verification), field.error)
        assertNull(shadowOf(wrong).nextStartedActivity)
    }

    @Test
    fun aNetworkErrorOpensOneDialogAndIsNotShownAgain() {
        codeFor("09124440504")
        val activity = confirm("abcde")
        val field = activity.findViewById<EditText>(R.id.mobileBox)
        TestApp.waitFor("the field error") { field.error != null }
        val manager = activity.application.getSystemService(ConnectivityManager::class.java)
        // The current network info is saved so it can be restored after it is cleared below.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        activity.findViewById<View>(R.id.confirmMobile_button).performClick()
        activity.findViewById<View>(R.id.confirmMobile_button).performClick()
        // Two taps while offline leave exactly two shown dialogs.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        // back online, a wrong code only marks the field
        connectivity.setActiveNetworkInfo(network)
        // The error is cleared so the waitFor below can only pass on a new error from this tap.
        field.error = null
        activity.findViewById<View>(R.id.confirmMobile_button).performClick()
        TestApp.waitFor("the field error") { field.error != null }
        // The count stays at 2, so going back online and getting a wrong code adds no dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun countdownThenANewRequest() {
        // No code is requested here; only the number the screen reads is set.
        Globals.mobileRegister = "09124440503"
        val activity = Robolectric.buildActivity(RegisterMobileVerificationActivity::class.java).setup().get()
        val timer = activity.findViewById<TextView>(R.id.textView)
        val again = activity.findViewById<View>(R.id.textView2)
        assertEquals("00:01:59", timer.text.toString())
        // Two minutes start at 00:01:59. After 61 seconds it reads 00:00:58, with 119 − 61 = 58
        // seconds left.
        idle(61)
        assertEquals("00:00:58", timer.text.toString())
        assertEquals(View.GONE, again.visibility)
        // While the countdown runs, back starts nothing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertNull(shadowOf(activity).nextStartedActivity)

        // 121 seconds in total puts the countdown past zero. The timer text is replaced by a
        // message, and the request-again view appears.
        idle(60)
        assertEquals(activity.getString(R.string.text_timer_code_validation), timer.text.toString())
        assertEquals(View.VISIBLE, again.visibility)
        again.performClick()
        assertEquals(RegisterMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(RegisterMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
