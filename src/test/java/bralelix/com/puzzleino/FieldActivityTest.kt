/*
 * Checks FieldActivity's grade spinner and submit button. The spinner starts at the user's stored
 * field, an unchanged field is not sent, and a changed field is sent to the server and clears the
 * cached content. Each test clears the preferences and the toast record. The open helper puts a
 * user with the given field into Globals, builds the activity and idles the main looper, so work
 * posted during setup has run before the spinner is read.
 */
package bralelix.com.puzzleino

import android.os.Looper
import android.view.View
import android.widget.Spinner
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.ui.activity.FieldActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FieldActivityTest {

    private val server = TestApp.setUp()

    @Before
    fun clean() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        ShadowToast.reset()
    }

    /** FieldActivity for a user whose stored field is [field], laid out. */
    private fun open(field: String?): FieldActivity {
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
        // The field is set after parsing, so null and malformed strings reach the activity exactly
        // as given.
        Globals.userdata.field = field
        val activity = Robolectric.buildActivity(FieldActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun anotherFieldIsSentAndTheContentCachesCleared() {
        val user = TestApp.register("09125550502")
        val token = user["api_token"].asString
        SharedPrefManager.saveData("token", token)
        // Fills the content caches under this token, so the test can show afterwards that the
        // field change empties them.
        TestApp.fillContentCaches(token)

        val activity = open(user["field"].asString)
        val spinner = activity.findViewById<Spinner>(R.id.gradeSpinner)
        // The registered user's field puts the spinner at position 2.
        assertEquals(2, spinner.selectedItemPosition)
        // As on a device: the choice reaches the listener when the spinner lays out its new view.
        spinner.setSelection(5)
        // Idling lets the spinner lay out and report position 5 to its listener before the button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        val changed = activity.getString(R.string.field_change_text)
        // The answer arrives asynchronously, so waitFor polls until the success toast appears.
        TestApp.waitFor("the field change") { ShadowToast.getTextOfLatestToast() == changed }
        // Position 5 is stored as the field string "5".
        assertEquals("5", Globals.userdata.field)
        // Each cache is read at the keys the filled content used; null means the change has
        // cleared it.
        assertNull(PackageConnectionRepository.getInstance().getCachedData())
        assertNull(LessonConnectionRepository.getInstance().getCachedLessons(11))
        assertNull(SegmentConnectionRepository.getInstance().getCachedSegments(11))
        assertNull(SegmentDetailsConnectionRepository.getInstance().getCachedData(11, 101))
    }

    @Test
    fun theSameFieldSendsNothing() {
        // "3.0" gives position 3, so a decimal form of a whole number is accepted.
        val activity = open("3.0")
        assertEquals(3, activity.findViewById<Spinner>(R.id.gradeSpinner).selectedItemPosition)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        assertEquals(activity.getString(R.string.field_old_register_text), ShadowToast.getTextOfLatestToast())
        // The progress bar stays hidden, which shows that no request was started.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
    }

    @Test
    fun aMissingWrongOrOutOfRangeFieldStartsAtZero() {
        // Pairs each stored field with the expected toast count: null and a non-number start at
        // zero with no toast, while 8 is past the spinner's range and also shows the error toast.
        for ((field, toast) in listOf(null to 0, "abc" to 0, "8" to 1)) {
            // The toast record is reset on each pass, because each pass opens a new activity and
            // must count only its own toasts.
            ShadowToast.reset()
            val activity = open(field)
            assertEquals(0, activity.findViewById<Spinner>(R.id.gradeSpinner).selectedItemPosition)
            assertEquals(toast, ShadowToast.shownToastCount())
            if (toast == 1) {
                assertEquals(activity.getString(R.string.field_error_message), ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
