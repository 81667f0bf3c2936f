/*
 * Loads the lessons of one package through LessonConnectionViewModel and shows them as a
 * right-to-left list. lessonsStarter gets the ViewModel and starts the request with
 * Globals.packagesId and the stored token. It then observes two LiveData values. The results in
 * connectionResult are unwrapped once and dispatched by ApiResult type, and the mShowProgressBar
 * values toggle the progress bar. A success fills AdapterRecyclerListLessons, while API errors and
 * failures go to ApiErrorHandler with this screen's fallback messages. Back press opens
 * PackageListActivity.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityLessonListBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.Lessons
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.LessonConnectionViewModel
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListLessons

class LessonListActivity : BaseActivity() {
    private lateinit var binding: ActivityLessonListBinding

    /**
     * Assigned in lessonsStarter. Because it is scoped to this activity, a recreated activity gets
     * the same instance back but still calls connectViewModel again.
     */
    private lateinit var lessonConnectionViewModel: LessonConnectionViewModel

    //--------------------------------------------------------------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_list)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lesson_list)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        lessonsStarter()
        onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            object : OnBackPressedCallback(true) { // `true` enables the callback
                override fun handleOnBackPressed() {
                    backButtonHandler()
                }
            }
        )

    }

    //--------------------------------------------------------------------------------------------//
    private fun lessonsStarter() {
        // AndroidViewModelFactory is given the Application, so the ViewModel can be built with the
        // application context.
        lessonConnectionViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            )[LessonConnectionViewModel::class.java]

        //request the lessons of the selected package
        lessonConnectionViewModel.connectViewModel(
            Globals.packagesId,
            SharedPrefManager.getData("token").toString()
        )

        // The request starts before this observer is attached. A result that arrives first still
        // reaches this observer, because LiveData hands its latest value to a newly active
        // observer.
        lessonConnectionViewModel.connectionResult.observe(this) { event ->
            val content = event.contentIfNotHandled
            // When contentIfNotHandled yields null, nothing is shown, so a result the wrapper no
            // longer yields neither re-renders the list nor repeats an error.
            if (content != null) {
                // Each of the three ApiResult cases leads to exactly one action: render the list,
                // or report the error with a message specific to this screen.
                when (content) {
                    is ApiResult.Success -> {
                        val lessons: Lessons = content.data
                        lessonsReader(lessons)
                    }
                    is ApiResult.ApiError -> {
                        // The error text from the API is passed along, with error_api_list_lesson
                        // as this screen's fallback message.
                        ApiErrorHandler.handleApiError(
                            this@LessonListActivity,
                            binding.root,
                            content.errorMessage,
                            resources.getString(R.string.error_api_list_lesson)
                        )
                    }
                    is ApiResult.Failure -> {
                        // Failures carry a Throwable rather than a message, so they go through
                        // handleFailure with the connection fallback text.
                        ApiErrorHandler.handleFailure(
                            this@LessonListActivity,
                            binding.root,
                            content.throwable,
                            resources.getString(R.string.error_connect_list_lesson)
                        )
                    }
                }
            }
        }
        // true shows the bar. false uses GONE rather than INVISIBLE, so the bar also gives up its
        // layout space.
        lessonConnectionViewModel.mShowProgressBar.observe(this) {
            if (it)
                binding.progressbar.visibility = View.VISIBLE
            else
                binding.progressbar.visibility = View.GONE
        }
    }

    //--------------------------------------------------------------------------------------------//
    private fun lessonsReader(lessonData: Lessons) {
        // Each success builds a new adapter and layout manager, so a repeated result replaces the
        // list rather than appending to it.
        val adapter = AdapterRecyclerListLessons(lessonData, this)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    //--------------------------------------------------------------------------------------------//
    private fun backButtonHandler() {
        // Starts PackageListActivity and finishes this screen, so back press always lands on the
        // package list.
        val goToPackageList = Intent(this@LessonListActivity, PackageListActivity::class.java)
        startActivity(goToPackageList)
        finish()
    }
}
