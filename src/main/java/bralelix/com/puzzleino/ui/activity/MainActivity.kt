/*
 * Sets up the home screen: the toolbar, the menu, four navigation buttons and a slider of images
 * loaded from the slide connection. The view model delivers slides as events. A successful result
 * builds the pager adapter and the dot tabs, while errors go to ApiErrorHandler. Tapping a slide
 * opens its link in another app. Back shows an exit confirmation, while the exit button closes at
 * once.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityMainBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.models.slide.Slide
import bralelix.com.puzzleino.models.slide.SlideItem
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.SlideConnectionViewModel

/**
 * The home screen: the drawer menu, the slides of `slider` and the buttons to the package list,
 * the film packages, contact and exit.
 */
class MainActivity : BaseActivity() {

    /**
     * Set first in onCreate; every later method reads it, so none may run before setContentView.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Set in slidesStarter and kept for the observer.
     */
    private lateinit var slideConnectionViewModel: SlideConnectionViewModel

    /**
     * The toolbar must be set before the slides arrive, and the back callback must be registered
     * here so that it is active for the whole life of the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout, makes it the content view and returns its binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Lets LiveData-backed expressions in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()

        binding.buttonMain1.setOnClickListener { startActivity(Intent(this, PackageListActivity::class.java)) }
        binding.buttonMain5.setOnClickListener { startActivity(Intent(this, FilmPackagesActivity::class.java)) }
        binding.buttonMain6.setOnClickListener { startActivity(Intent(this, ContactActivity::class.java)) }
        // Leaves at once, without the confirmation that back shows.
        binding.buttonMain7.setOnClickListener { finishAffinity() }

        slidesStarter()

        // Enabled from the start, so every back press goes to the dialog instead of finishing the
        // activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    /**
     * The activity-scoped provider returns the same view model after a rotation, but
     * connectViewModel is still called on each onCreate.
     */
    private fun slidesStarter() {
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        slideConnectionViewModel = ViewModelProvider(this, viewModelFactory)[SlideConnectionViewModel::class.java]
        slideConnectionViewModel.connectViewModel()
        // Observing with the activity as owner stops delivery once it is destroyed.
        slideConnectionViewModel.connectionResult.observe(this) { event ->
            when (val result = event?.contentIfNotHandled) {
                is ApiResult.Success -> result.data?.let { slidesReader(it) }
                is ApiResult.ApiError -> ApiErrorHandler.handleApiError(this, binding.root, result.errorMessage,
                    getString(R.string.error_api_slide))
                is ApiResult.Failure -> ApiErrorHandler.handleFailure(this, binding.root, result.throwable,
                    getString(R.string.error_connect_slide))
                // A null event, or one whose content yields null, is ignored.
                null -> { }
            }
        }
    }

    /**
     * Slide is passed where the adapter takes a List<SlideItem>.
     */
    private fun slidesReader(slides: Slide) {
        binding.imageSlider.adapter = SlideAdapter(slides)
        // attach creates one tab per slide and keeps the tab selection in step with the pager.
        TabLayoutMediator(binding.tabLayout, binding.imageSlider) { tab, _ ->
            tab.setCustomView(R.layout.tab_indicator)
        }.attach()
        // Updates the dots as the selection changes from then on.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showDot(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = showDot(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener was added after attach had already selected a tab, so the dots are set once
        // here. For example, with three slides, tab 0 gets the selected dot and tabs 1 and 2 the
        // plain one.
        for (i in 0 until binding.tabLayout.tabCount)
            binding.tabLayout.getTabAt(i)?.let { showDot(it, it.isSelected) }
    }

    /**
     * If the tab has no custom view or no dot, nothing happens.
     */
    private fun showDot(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.findViewById<View>(R.id.dot)?.setBackgroundResource(
            if (selected) R.drawable.tab_indicator_dot_selected else R.drawable.tab_indicator_dot)
    }

    /**
     * Uri.parse does no validation; a link that no installed app can handle throws
     * ActivityNotFoundException, which shows a short toast instead.
     */
    private fun openLink(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error_run_link, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An inner class, so that click handlers can call openLink on the activity.
     */
    private inner class SlideAdapter(private val slides: List<SlideItem>) :
        RecyclerView.Adapter<SlideAdapter.SlideHolder>() {

        inner class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Found once per holder and reused whenever the holder is bound again.
             */
            val image: ImageView = view.findViewById(R.id.imageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.slider_item, parent, false))

        /**
         * Zero slides give an empty pager and no tabs.
         */
        override fun getItemCount() = slides.size

        override fun onBindViewHolder(holder: SlideHolder, position: Int) {
            val slide = slides[position]
            // Glide cancels any load still pending on this view before starting the new one, so a
            // recycled holder does not show an old image.
            Glide.with(holder.image).load(slide.thumbnail_url).into(holder.image)
            holder.image.contentDescription = slide.title
            // A null or blank link leaves the tap with no effect. Since link is read again inside
            // the lambda, it is asserted with !! there.
            holder.image.setOnClickListener { if (!slide.link.isNullOrBlank()) openLink(slide.link!!) }
        }
    }

    /**
     * Non-cancelable, so only the two buttons close it. Yes finishes this activity along with the
     * activities below it that share its affinity, and No just dismisses the dialog.
     */
    private fun backButtonHandler() {
        AlertDialog.Builder(this)
            .setTitle(R.string.exit_message_title)
            .setMessage(R.string.exit_message_text)
            .setPositiveButton(R.string.exit_message_button_yes_text) { _, _ -> finishAffinity() }
            .setNegativeButton(R.string.exit_message_button_no_text, null)
            .setCancelable(false)
            .show()
    }
}
