/*
 * Drives the mobile-number screen under Robolectric against the test server from TestApp.setUp().
 * The request helper builds the screen, ticks the terms box, types a number and taps confirm. Each
 * test then checks the result through the started activity, Globals.mobileRegister, the field
 * error, the progress bar, toasts, or the last code the server issued. Globals and ShadowToast are
 * static, so they are reset before each test.
 */
package bralelix.com.puzzleino

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.LocaleHelper
import bralelix.com.puzzleino.ui.activity.RegisterMobileActivity
import bralelix.com.puzzleino.ui.activity.RegisterMobileVerificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RegisterMobileActivityTest {

    /**
     * JUnit makes a new instance for each test, so this runs once per test. The returned handle is
     * used to read the code the server last sent.
     */
    private val server = TestApp.setUp()

    /**
     * Globals.mobileRegister is set only when a number is accepted, and the toast record persists
     * across tests. Both are cleared so the null checks below start from nothing.
     */
    @Before
    fun clean() {
        Globals.mobileRegister = null
        ShadowToast.reset()
    }

    /** Ticks the terms, types the number and confirms. */
    private fun request(mobile: String): RegisterMobileActivity {
        // Confirm stays disabled until the box is ticked (see
        // termsEnableConfirmAndBothPhrasesAreLinks), so the box is ticked before the click.
        val activity = Robolectric.buildActivity(RegisterMobileActivity::class.java).setup().get()
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.findViewById<EditText>(R.id.mobileBox).setText(mobile)
        activity.findViewById<View>(R.id.confirmMobile_button).performClick()
        return activity
    }

    @Test
    fun goodNumberGetsACodeInAsciiDigitsAndOpensVerification() {
        // Persian, as SplashActivity leaves the app: the code is still typed from a number keypad.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "fa")
        // The number has to be accepted even with the locale set to Persian. The check below
        // requires exactly five characters, each from 0 to 9.
        val activity = request("09124440401")
        assertEquals(RegisterMobileVerificationActivity::class.java.name, TestApp.nextStarted(activity))
        assertEquals("09124440401", Globals.mobileRegister)
        assertTrue(server.lastCode()!!.matches(Regex("[0-9]{5}")))
    }

    @Test
    fun termsEnableConfirmAndBothPhrasesAreLinks() {
        val activity = Robolectric.buildActivity(RegisterMobileActivity::class.java).setup().get()
        val confirm = activity.findViewById<View>(R.id.confirmMobile_button)
        assertFalse(confirm.isEnabled)
        // When disabled the button is dimmed to 0.3 alpha, and when enabled it is at full alpha.
        assertEquals(0.3f, confirm.alpha)
        // the keyboard's done key sends nothing either until the terms are ticked
        activity.findViewById<EditText>(R.id.mobileBox).apply { setText("09124440404") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The progress bar stays hidden, which shows no request was started.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        assertTrue(confirm.isEnabled)
        assertEquals(1.0f, confirm.alpha)
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = false
        assertFalse(confirm.isEnabled)

        val text = activity.findViewById<TextView>(R.id.textView).text as Spanned
        // The spans are mapped to the text they cover, in the order getSpans returns them. The
        // assert therefore checks both phrases and their order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        assertEquals(listOf("شرایط استفاده از خدمات", "حریم خصوصی"), links)
    }

    @Test
    fun badNumbersGetTheFieldErrorAndSendNothing() {
        // Each entry breaks a different pattern: empty, ten digits, no leading zero, an 08 prefix,
        // and an international +98 prefix.
        for (mobile in listOf("", "0912444040", "9124440402", "08124440402", "+989124440402")) {
            val activity = request(mobile)
            assertEquals(activity.getString(R.string.mobile_box_error), activity.findViewById<EditText>(R.id.mobileBox).error)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun takenNumberAndStillValidCodeTakeTheirPaths() {
        // The server treats this number as already registered. The reply arrives asynchronously,
        // so the test waits for the toast before asserting.
        val taken = request("09120000002")
        TestApp.waitFor("a toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(taken.getString(R.string.error_mobile_register), ShadowToast.getTextOfLatestToast())
        assertEquals(taken.getString(R.string.error_mobile_register), taken.findViewById<EditText>(R.id.mobileBox).error)
        assertNull(shadowOf(taken).nextStartedActivity)
        assertNull(Globals.mobileRegister)

        // The first request uses this number and consumes the start it causes. The state is then
        // reset, so the second request for the same number sees a code that is still valid.
        TestApp.nextStarted(request("09124440403"))
        Globals.mobileRegister = null
        ShadowToast.reset()
        val again = request("09124440403")
        assertEquals(RegisterMobileVerificationActivity::class.java.name, TestApp.nextStarted(again))
        // A toast is shown, yet the verification screen still opens and the number is still
        // stored.
        assertEquals(again.getString(R.string.error_mobile_register_2), ShadowToast.getTextOfLatestToast())
        assertEquals("09124440403", Globals.mobileRegister)
    }
}
