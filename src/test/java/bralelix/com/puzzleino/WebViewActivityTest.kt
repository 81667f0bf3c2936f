/*
 * Robolectric tests of WebViewActivity, which is driven entirely by intent extras: the URL to
 * load, a title and a flag for the toolbar. Before each test the host is set up and a user with a
 * first and last name is installed. One test checks that the URL is loaded, the toolbar is shown
 * and only the last two " > "-separated parts of the title are displayed. The other checks that
 * the toolbar is hidden when the flag is absent.
 */
package bralelix.com.puzzleino

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.ui.activity.WebViewActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Before
    fun user() {
        TestApp.setUp()
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
    }

    /**
     * Boolean values go in as Boolean extras and all others are cast to String. Any other type
     * throws ClassCastException.
     */
    private fun open(vararg extras: Pair<String, Any>): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        for ((key, value) in extras) if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value as String)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsTheUrlAndShowsTheLastTwoPartsOfTheTitle() {
        val activity = open("webViewUrl_value" to "https://vendor.example/faq/",
            "webViewTitle_value" to "خانه > راهنما > پرسش‌ها", "toolbarVisible_value" to true)
        assertEquals("https://vendor.example/faq/", shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertEquals("راهنما > پرسش‌ها", activity.findViewById<TextView>(R.id.title_textView).text.toString())
    }

    @Test
    fun hidesTheToolbarUnlessAskedToShowIt() {
        // No toolbarVisible_value extra is given, and the toolbar ends up GONE.
        val activity = open("webViewUrl_value" to "https://vendor.example/", "webViewTitle_value" to "درباره ما")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
    }
}
