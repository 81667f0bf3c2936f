/*
 * Shows a contact screen where four views share one click listener that dims the tapped view and
 * opens the destination for that view. The website and Telegram entries give a URL that a generic
 * view intent opens. The Instagram and email entries start their own intents and return an empty
 * string, so the shared view step is skipped. Instagram is tried in its app first and opened in
 * the browser when no app handles the intent.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.databinding.DataBindingUtil
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityContactBinding
import bralelix.com.puzzleino.general.BaseActivity

class ContactActivity : BaseActivity() {

    private lateinit var binding: ActivityContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact)
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        initialize()
    }

    private fun initialize() {
        // One animation instance is reused for whichever of the four views is tapped.
        val animation = AlphaAnimation(1f, 0.5f)


        val contactClickListener = View.OnClickListener {

            it.startAnimation(animation)

            // An empty string means the branch already started its own activity or the id is
            // unknown, so no view intent follows.
            val siteUrl: String = when (it.id) {

                R.id.contactSiteP -> "https://site.example"

                R.id.contactInstagramP -> {

                    goToInstagram(
                        this,
                        "http://instagram.com/_u/exampleapp",
                        "http://instagram.com/exampleapp"
                    )
                    ""
                }

                R.id.contactTelegramP -> "https://telegram.me/exampleapp"

                R.id.contactEmailP -> {
                    openGmail("contact@site.example")
                    ""
                }

                else -> ""
            }
            if (siteUrl.isEmpty())
                return@OnClickListener

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl))
            startActivity(intent)
        }

        // Every id here must exist in the inflated layout, since the result is used without a null
        // check.
        for (id in intArrayOf(R.id.contactSiteP, R.id.contactInstagramP, R.id.contactTelegramP, R.id.contactEmailP))
            findViewById<View>(id).setOnClickListener(contactClickListener)
    }

    private fun openGmail(email: String) {

        // ACTION_SENDTO with a mailto URI limits handlers to email apps, the chooser with a null
        // title lets the user pick one, and the subject extra prefills the subject line.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.fromParts("mailto", email, null)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject")
        startActivity(Intent.createChooser(emailIntent, null))

    }

    /**
     * The app URL is sent with the intent restricted to the Instagram package;
     * ActivityNotFoundException, thrown when nothing in that package handles it, triggers the
     * plain web URL instead.
     */
    private fun goToInstagram(activity: ContactActivity, appUrl: String, webUrl: String) {

        val instagram: Uri = Uri.parse(appUrl)

        val instagramIntent = Intent(Intent.ACTION_VIEW, instagram)
        instagramIntent.setPackage("com.instagram.android")

        try {
            activity.startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
        }

    }
}
