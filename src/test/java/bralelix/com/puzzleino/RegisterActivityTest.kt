/*
 * Tests the registration form. signUp sets the mobile in Globals, fills some text fields, picks a
 * grade in the spinner and presses sign-up. A complete form creates the user, stores the token and
 * shows a popup that leads to CheckActivity. An empty field or the placeholder grade marks the
 * first problem and sends nothing.
 */
package bralelix.com.puzzleino

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.ui.activity.CheckActivity
import bralelix.com.puzzleino.ui.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    private val server = TestApp.setUp()
    /**
     * The order matters: signUp fills fields from the start of this list, so filled = n leaves
     * every field from index n onward empty.
     */
    private val fields = listOf(R.id.name, R.id.lastName, R.id.cityBox, R.id.schoolBox)

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
    }

    /** Fills the first [filled] fields, picks [grade] and signs up. */
    private fun signUp(mobile: String, filled: Int = 4, grade: Int = 2): RegisterActivity {
        // The activity reads the mobile number from this global, not from a field on the form.
        Globals.mobileRegister = mobile
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // With filled = 2, name and lastName get "x0" and "x1", while cityBox and schoolBox are
        // left empty.
        fields.forEachIndexed { i, id -> activity.findViewById<EditText>(id).setText(if (i < filled) "x$i" else "") }
        activity.findViewById<Spinner>(R.id.gradeSpinner).setSelection(grade)
        // Lets the spinner's selection callback run before the click reads the chosen grade.
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        return activity
    }

    @Test
    fun filledInCreatesTheUserAndThePopupLeadsToCheck() {
        // Each test uses its own mobile number when creating a user.
        val activity = signUp("09124440601")
        TestApp.waitFor("the popup") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("09124440601", Globals.userdata.mobile)
        // Grade 2 is stored as the user's field, in the form "2".
        assertEquals("2", Globals.userdata.field)
        assertNotNull(Globals.userdata.api_token)
        assertEquals(Globals.userdata.api_token, SharedPrefManager.getData("token"))
        // The popup's negative button is the one that goes on to CheckActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(CheckActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun firstEmptyFieldOrNoGradeIsMarkedAndNothingIsSent() {
        // For each index, the fields before it are filled and the rest are empty. Only the first
        // empty field gets the error, built from its hint, and no request starts.
        for (empty in fields.indices) {
            val activity = signUp("09124440602", filled = empty)
            fields.forEachIndexed { i, id ->
                val field = activity.findViewById<EditText>(id)
                assertEquals(if (i == empty) "لطفا ${field.hint} خود را وارد نمایید." else null, field.error?.toString())
            }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        }
        // Position 0 is the placeholder entry, so all text fields are filled but the grade check
        // fails.
        val activity = signUp("09124440602", grade = 0)
        val selected = activity.findViewById<Spinner>(R.id.gradeSpinner).selectedView as TextView
        assertNotNull(selected.error)
        assertEquals("انتخاب", selected.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        // No popup appeared across all of the attempts above, so none of them created a user.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
