/*
 * Lists film packages and marks the films whose files already exist in app storage. onCreate calls
 * downloadingLink first, and only its success lambda runs packagesStarter, so packagesConnection
 * runs after the link request succeeds. When packages arrive, the movie folder under filesDir is
 * created. While Globals.statusDownload is false, each film with a matching file is flagged. The
 * list is then shown through AdapterRecyclerListPackages. Link failures go to ApiErrorHandler,
 * package failures show a Snackbar, and back press opens MainActivity.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityFilmPackagesBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Film
import bralelix.com.puzzleino.models.connections.LessonsItem
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.models.connections.PackagesItem
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.viewmodels.DownloadLinkViewModel
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListPackages

class FilmPackagesActivity : BaseActivity() {
    private lateinit var binding: ActivityFilmPackagesBinding
    private lateinit var downloadLinkViewModel: DownloadLinkViewModel

    //--------------------------------------------------------------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_film_packages)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_film_packages)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu() // functions defined in the base activity
        // downloadingLink receives a success lambda, a failure lambda that passes the Throwable
        // and a fallback message to ApiErrorHandler.handleFailure, a visibility callback for the
        // progress bar, and the root view.
        downloadingLink({ packagesStarter() }, { throwable ->
            ApiErrorHandler.handleFailure(
                this@FilmPackagesActivity,
                binding.root,
                throwable,
                resources.getString(R.string.error_connect_link)
            )
        }, { binding.progressbar.visibility = it }, binding.root)
        // Shown at once while the link request runs; the link's and packagesConnection's progress
        // callbacks later set it again.
        binding.progressbar.visibility = View.VISIBLE
        // Enabled from the start, so the back press always leaves through backButtonHandler
        // instead of the default finish.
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
    private fun packagesStarter() {
        packagesConnection({
            // Creates the folder before the scan, so the paths built in setStatusDownload point
            // into a directory that exists.
            checkPathInternalStorageDirectory()
            // The global flag is set before the scan runs, so the scan happens only the first time
            // packages arrive while the flag is false. Later loads skip it until something resets
            // the flag.
            if (!Globals.statusDownload){
                Globals.statusDownload = true
                setStatusDownload(it)
            }
            // Runs on every load, after setStatusDownload has changed the film objects inside the
            // same list, so the adapter is built from the updated flags.
            packagesReader(it)
        }, {
            Snackbar.make(binding.root, R.string.error_connect_film_package, Snackbar.LENGTH_SHORT).show()
        }, {
            binding.progressbar.visibility = it
        })
    }

    //--------------------------------------------------------------------------------------------//
    private fun packagesReader(packageList: Packages) {
        val adapter = AdapterRecyclerListPackages(packageList, this)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    //--------------------------------------------------------------------------------------------//
    private fun setStatusDownload(packagesFilmList: Packages) {
        // Walks packages, then lessons, then films. A null lessons list, a null lesson or a null
        // films list skips only that branch.
        for (packageItem: PackagesItem in packagesFilmList) {
            val lessons = packageItem.lessons ?: continue
            for (lesson: LessonsItem? in lessons) {
                val films = lesson?.films ?: continue
                for (film: Film? in films) {
                    // Whatever createDirectory returns is used as the folder path. It is resolved
                    // again for each film.
                    var filePath: String =
                        createDirectory(
                            File(
                                filesDir,
                                resources.getString(R.string.movie_folder_name)
                            )
                        )
                    filePath += File.separator
                    // The file's hash is the file name, for example folder + "/" + "ab12". If the
                    // film or its file is null, the text "null" is appended instead.
                    filePath += film?.file?.hash
                    val file = File(filePath)
                    // Only sets the flag to true when a file exists. A flag that is already true
                    // is never cleared here.
                    if (file.exists()) film?.statusDownload = true
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------//
    private fun checkPathInternalStorageDirectory() {
        // The returned path is discarded; the call is made only so the directory exists.
        createDirectory(
            File(
                filesDir,
                resources.getString(R.string.movie_folder_name)
            )
        )
    }

    //--------------------------------------------------------------------------------------------//
    private fun backButtonHandler() {
        // Starts MainActivity and finishes this screen, so back press does not return to the
        // lesson screens behind it.
        val goToMain = Intent(this@FilmPackagesActivity, MainActivity::class.java)
        startActivity(goToMain)
        finish()
    }

}
