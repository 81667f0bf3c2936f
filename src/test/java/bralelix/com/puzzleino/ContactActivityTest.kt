/*
 * Checks that each contact link in ContactActivity starts the right intent: a web page, a Telegram
 * page, the Instagram app with a web fallback, and an email chooser. Before each test, a user with
 * only a first and last name is placed in Globals. Each click is read back through the shadow's
 * record of started activities.
 */
package bralelix.com.puzzleino

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.ui.activity.ContactActivity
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
class ContactActivityTest {

    @Before
    fun user() {
        TestApp.setUp()
        // Only the name fields are set, and the activity is built afterwards so that it finds a
        // user in Globals.
        Globals.userdata = Gson().fromJson("""{"first_name":"سارا","last_name":"احمدی"}""", UserData::class.java)
    }

    /** Clicks a link and returns the intent it started. */
    private fun click(activity: ContactActivity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each of several
        // clicks in a row reads its own intent.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachLinkOpens() {
        val activity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        // The labels show the addresses that the links open.
        assertEquals(listOf("https://site.example", "instagram.com/exampleapp"), listOf(R.id.contactSiteP,
            R.id.contactInstagramP).map { activity.findViewById<TextView>(it).text.toString() })
        assertEquals("https://site.example", click(activity, R.id.contactSiteP).dataString)
        assertEquals("https://telegram.me/exampleapp", click(activity, R.id.contactTelegramP).dataString)
        val instagram = click(activity, R.id.contactInstagramP)
        // With its package set, the intent goes to the Instagram app and uses the app's profile
        // path.
        assertEquals("com.instagram.android", instagram.`package`)
        assertEquals("http://instagram.com/_u/exampleapp", instagram.dataString)
        val chooser = click(activity, R.id.contactEmailP)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("contact@site.example", email.data!!.schemeSpecificPart)
    }

    @Test
    fun instagramWithoutItsAppOpensItsWebPage() {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleapp"))
        // Only the plain web intent resolves to an activity, so the app intent, which names a
        // package, finds nothing.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // With activity checking on, starting an intent that nothing resolves throws, and that
        // drives the activity to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val activity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val opened = click(activity, R.id.contactInstagramP)
        // A null package shows that the fallback intent was started and the app intent was not.
        assertEquals(null, opened.`package`)
        assertEquals("http://instagram.com/exampleapp", opened.dataString)
    }
}
