/*
 * Checks the home screen: the image slider and its dot tabs, the main buttons, and the
 * confirmation on back. No server is kept as a field; clean calls TestApp.setUp itself. Before
 * each test, clean also clears preferences and the slide cache, unsets the update link, and sets
 * user data, so every test starts with the slides requested again. Starts are read from the
 * Robolectric shadow, which removes each intent as it is read, so the order of clicks matters.
 */
package bralelix.com.puzzleino

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.SlideConnectionRepository
import bralelix.com.puzzleino.ui.activity.ContactActivity
import bralelix.com.puzzleino.ui.activity.FilmPackagesActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.PackageListActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun clean() {
        TestApp.setUp()
        SharedPrefManager.init(RuntimeEnvironment.getApplication())
        SharedPrefManager.clearAll()
        // Emptying the slide cache forces a new slide request, so the wait below sees freshly
        // loaded slides.
        SlideConnectionRepository.getInstance().clearCache()
        // With no update link, the screen is in its plain state for every test.
        Globals.checkUpdate = null
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی","field":"3"}""", UserData::class.java)
    }

    @Test
    fun showsTheSlidesOfSliderWithTheirImagesAndOneDotEach() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val slider = activity.findViewById<ViewPager2>(R.id.imageSlider)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The pager and the tab strip fill separately, so the wait needs both counts to reach 2:
        // two slides and one dot each.
        TestApp.waitFor("the slides") { slider.adapter?.itemCount == 2 && tabs.tabCount == 2 }
        // ViewPager2 holds its pages in an internal RecyclerView as its first child. That is the
        // only way to reach the page view holders.
        val pages = slider.getChildAt(0) as RecyclerView
        // The image loads after the page is bound, so the test waits until the ImageView has a
        // drawable.
        TestApp.waitFor("the first slide's image") {
            (pages.findViewHolderForAdapterPosition(0)?.itemView as ImageView?)?.drawable != null
        }
        // The slide's title ends up as the image's content description.
        assertEquals("اسلاید یک", pages.findViewHolderForAdapterPosition(0)!!.itemView.contentDescription)
    }

    @Test
    fun buttonsOpenPackagesFilmsContactAndExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each click is read right away with nextStartedActivity, which takes that intent off the
        // queue. So the list stays in click order and lines up with the expected names.
        val opened = listOf(R.id.button_main_1, R.id.button_main_5, R.id.button_main_6).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(PackageListActivity::class.java.name, FilmPackagesActivity::class.java.name,
            ContactActivity::class.java.name), opened)
        // The exit button finishes the activity directly, with no confirmation.
        activity.findViewById<View>(R.id.button_main_7).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(activity.isFinishing)
        // The negative button only closes the dialog; the activity must stay alive.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs whatever the button click posted before checking the activity state.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // A second back builds a new dialog, which is why the latest dialog is looked up again.
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
