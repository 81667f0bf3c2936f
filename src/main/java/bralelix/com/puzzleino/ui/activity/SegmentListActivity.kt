/*
 * Shows the segments of the lesson whose id is in Globals.lessonsId. onCreate fetches the view
 * model and starts the request with the stored token. It then registers observers that either
 * build the RecyclerView list from the result or pass errors to ApiErrorHandler, and it toggles
 * the progress bar from the loading LiveData. Back is intercepted for the activity's whole life.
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
import bralelix.com.puzzleino.databinding.ActivitySegmentListBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.Segments
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.SegmentConnectionViewModel
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListSegments

class SegmentListActivity : BaseActivity() {

    private lateinit var binding: ActivitySegmentListBinding
    private lateinit var segmentConnectionViewModel: SegmentConnectionViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_segment_list)
        binding=DataBindingUtil.setContentView(this, R.layout.activity_segment_list)
        // Lets the layout's data-binding expressions observe LiveData with this activity's
        // lifecycle.
        binding.lifecycleOwner=this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        segmentsStarter()
        // Set after the observers are registered, yet LiveData delivers values only once the
        // activity is started, so this spinner shows until mShowProgressBar's first value reaches
        // the observer.
        binding.progressbar.visibility=View.VISIBLE

        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    private fun segmentsStarter() {

        segmentConnectionViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance( this.application))
            .get(SegmentConnectionViewModel::class.java)


        // The request starts before its observers are attached; LiveData hands the latest value to
        // an observer once it becomes active, so a fast reply is still received.
        segmentConnectionViewModel.connectViewModel(
            Globals.lessonsId,SharedPrefManager.getData("token").toString())

        segmentConnectionViewModel.connectionResult.observe(this) { event ->
            event.contentIfNotHandled?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val segments = apiResult.data
                        segmentsReader(segments)
                    }
                    is ApiResult.ApiError -> {
                        // API-level errors and thrown failures both go to ApiErrorHandler with the
                        // root view and a screen-specific fallback message.
                        ApiErrorHandler.handleApiError(
                            this,
                            binding.root,
                            apiResult.errorMessage,
                            resources.getString(R.string.error_api_list_segment)
                        )
                    }
                    is ApiResult.Failure -> {
                        ApiErrorHandler.handleFailure(
                            this,
                            binding.root,
                            apiResult.throwable,
                            resources.getString(R.string.error_connect_list_segment)
                        )
                    }

                }
            }
        }
        segmentConnectionViewModel.mShowProgressBar.observe(this){loading ->
                if (loading) {
                    binding.progressbar.visibility=View.VISIBLE
                } else {
                    binding.progressbar.visibility=View.GONE
            }
        }

    }


    private fun segmentsReader(segments: Segments) {
        // Each successful result builds a new adapter and layout manager, replacing the whole list
        // rather than updating the old adapter.
        val recyclerAdapter = AdapterRecyclerListSegments(segments, this)
        val manager = LinearLayoutManager(this)

        binding.recyclerView.apply {
            layoutManager = manager
            // Forces right-to-left layout for the list regardless of the device locale.
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
            adapter = recyclerAdapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Back always opens LessonListActivity anew, and this activity is finished.
     */
    private fun backButtonHandler(){
        startActivity(Intent(this,LessonListActivity::class.java))
        finish()
    }

}
