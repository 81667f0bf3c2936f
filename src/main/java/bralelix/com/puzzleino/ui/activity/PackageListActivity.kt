/*
 * Shows a list of packages fetched over the network. On creation it binds the layout and menu,
 * then calls downloadingLink, passing packagesStarter as the success step, so the ViewModel is
 * only created and asked for packages once that step succeeds. A successful result first makes
 * sure a folder exists in internal storage, then fills a right-to-left RecyclerView. API errors
 * and failures each go to ApiErrorHandler with their own message. The progress bar is driven by
 * two sources: the visibility callback given to downloadingLink and the ViewModel's progress
 * LiveData.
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
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityPackageListBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.PackageConnectionViewModel
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListPackages

class PackageListActivity: BaseActivity() {

    private lateinit var binding: ActivityPackageListBinding
    private lateinit var packageConnectionViewModel: PackageConnectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_list)
        // This replaces the content set on the line above, so binding and every later view access
        // refer to this second inflation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_package_list)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        // The third lambda receives a visibility value and applies it to the bar directly. The
        // last argument is the root view.
        downloadingLink({
            packagesStarter()
        }, { throwable ->
            ApiErrorHandler.handleFailure(this, binding.root, throwable,
                getString(R.string.error_connect_link))
        }, { binding.progressbar.visibility = it }, binding.root)
        // The bar stays visible from here until the link's or the ViewModel's progress reports false.
        binding.progressbar.visibility = View.VISIBLE
        // Back opens MainActivity anew and finishes this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    private fun packagesStarter() {
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        // The provider is scoped to this activity, so the ViewModel and its LiveData are tied to
        // this activity's lifecycle.
        packageConnectionViewModel = ViewModelProvider(this, viewModelFactory)[PackageConnectionViewModel::class.java]
        packageConnectionViewModel.connectViewModel(SharedPrefManager.getData("token").toString())
        // Only a non-null contentIfNotHandled is acted on. A null value leaves the screen
        // unchanged.
        packageConnectionViewModel.connectionResult.observe(this) { result ->
            result.contentIfNotHandled?.let { resultData ->
                when (resultData) {
                    is ApiResult.Success -> {
                        val data = resultData.data
                        // The folder is named by the movie_folder_name string resource under
                        // filesDir. It is created before the list appears, so items can rely on it
                        // existing.
                        checkPathInternalStorageDirectory()
                        packagesReader(data)
                    }
                    is ApiResult.ApiError -> {
                        ApiErrorHandler.handleApiError(this, binding.root, resultData.errorMessage,
                            getString(R.string.error_api_list_package))
                    }
                    is ApiResult.Failure -> {
                        ApiErrorHandler.handleFailure(this, binding.root, resultData.throwable,
                            getString(R.string.error_connect_list_package))
                    }
                }
            }
        }
        // True maps to VISIBLE and false to GONE, so the bar takes no layout space when hidden.
        packageConnectionViewModel.mShowProgressBar.observe(this) { state ->
            binding.progressbar.visibility = if (state) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each call builds a fresh adapter and layout manager, replacing any list shown before.
     */
    private fun packagesReader(packageData: Packages) {
        val packagesAdapter = AdapterRecyclerListPackages(packageData, this)
        val manager = LinearLayoutManager(this)
        binding.recyclerView.apply {
            layoutManager = manager
            // Forcing right-to-left mirrors the list items regardless of the device locale.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            adapter = packagesAdapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    private fun checkPathInternalStorageDirectory() {
        createDirectory(File(this.filesDir, getString(R.string.movie_folder_name)))
    }

    private fun backButtonHandler() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
