/*
 * Shows the lessons of one package as a right-to-left list. onCreate binds the layout, sets the
 * toolbar and padding, then calls packagesConnection with three lambdas: the package list goes to
 * lessonsReader, which takes the entry at Globals.packagesIndex and hands its lessons to
 * AdapterRecyclerListLessons. The second lambda shows a Snackbar and the third drives the progress
 * bar. Back press starts FilmPackagesActivity and finishes this screen.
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
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityFilmLessonsBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerListLessons

class FilmLessonsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any callback is registered, so the lambdas below can use it
     * without hitting an uninitialized lateinit.
     */
    private lateinit var binding: ActivityFilmLessonsBinding

    //--------------------------------------------------------------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_film_lessons)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_film_lessons)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        // The third lambda's value is written straight to the progress bar's visibility, so it has
        // to be a View visibility constant such as VISIBLE or GONE.
        packagesConnection({ lessonsReader(it) },
            {
                Snackbar.make(binding.root, R.string.error_connect_film_package, Snackbar.LENGTH_SHORT).show()
            }, {
                binding.progressbar.visibility = it
            })
        // Tied to this activity's lifecycle and enabled from the start, so every system back press
        // goes through backButtonHandler.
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
    private fun lessonsReader(packageList: Packages) {
        // Uses the shared Globals.packagesIndex as the position in the received list, so that
        // index must lie within the list's range.
        val presentationData = packageList[Globals.packagesIndex].lessons
        val adapter = AdapterRecyclerListLessons(presentationData, this)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        // Right-to-left direction mirrors how each row is laid out inside the list.
        binding.recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    //--------------------------------------------------------------------------------------------//
    private fun backButtonHandler() {
        // Starts a new FilmPackagesActivity and finishes this one, so back press does not depend
        // on what is left in the back stack.
        val goToFilmPackages = Intent(this@FilmLessonsActivity, FilmPackagesActivity::class.java)
        startActivity(goToFilmPackages)
        finish()
    }
}
