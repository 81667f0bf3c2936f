/*
 * Gives subclass activities shared helpers: toolbar and navigation drawer setup, breadcrumb title
 * trimming, directory creation, and two request helpers that observe a ViewModel's LiveData and
 * turn its values into caller callbacks. The request helpers bind every observer to this activity
 * as lifecycle owner. Callbacks therefore run on the main thread only while the activity is at
 * least started, and they stop when it is destroyed. menu() expects the layout to hold toolbar and
 * navigation_view views and Globals.userdata to be set already.
 */
package bralelix.com.puzzleino.general

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.menu.MenuManager
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.ui.activity.LoginActivity
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.ConnectionViewModel
import bralelix.com.puzzleino.viewmodels.DownloadLinkViewModel

abstract class BaseActivity : AppCompatActivity() {

    fun menu() {

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        // The title is blanked so the toolbar shows no text of its own; the !! throws if
        // setSupportActionBar left no action bar.
        supportActionBar!!.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val drawer: DrawerLayout? = findViewById(R.id.drawerLayout)
        val actionBarDrawerToggle = ActionBarDrawerToggle(this, drawer, toolbar,
            0,
            0
        )
        // Tints the hamburger and arrow icon drawn by the toggle.
        actionBarDrawerToggle.drawerArrowDrawable.color =
            ContextCompat.getColor(this, R.color.color_button_hamburger)
        // Without a drawerLayout the toggle gets no listener, no drawer indicator and no sync.
        drawer?.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.isDrawerIndicatorEnabled = drawer != null
        if (drawer != null) actionBarDrawerToggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        // A null tint list makes the menu icons draw in their own colours rather than the default
        // tint.
        navigationView.itemIconTintList = null
        // MenuManager gets the possibly null drawer together with this activity before setupMenu
        // fills the navigation view.
        val menuManager = MenuManager(this,drawer)
        menuManager.setupMenu(navigationView)

        // The header at index 0 must exist. Reading Globals.userdata before it is assigned throws
        // UninitializedPropertyAccessException.
        val navigationHeader = navigationView.getHeaderView(0)
        navigationHeader.findViewById<TextView>(R.id.nameHeader).text =
            "${Globals.userdata.first_name} ${Globals.userdata.last_name}"

    }

    // Shows only the last two parts of a " > " separated title.
    fun viewTitlesActivity(name: String){
        val titlesTextView :TextView ?
        titlesTextView = findViewById<TextView?>(R.id.title_textView)
       // Layouts without title_textView are skipped silently.
       if (titlesTextView!=null){
           var newName = name
           // dropLastWhile removes trailing empty parts, so "A > B > " splits to A and B.
           val titles = newName.split(" > ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
           // With more than two parts only the last two are kept: "Home > Lessons > Unit 3 > Quiz"
           // becomes "Unit 3 > Quiz". Two or fewer parts leave the name unchanged.
           if (titles.size > 2){
               val slice = titles.copyOfRange(titles.size - 2, titles.size)
               newName = TextUtils.join(" > ", slice)
           }
           titlesTextView.text = newName
       }

    }

    /**
     * Rebuilds the path from the file's parent and name. It creates the folder and any missing
     * parent folders when absent, and returns the absolute path whether or not mkdirs succeeded.
     */
    fun createDirectory(file: File): String {
        val directory =
            File("${file.parent}${File.separator}${file.name}")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory.absolutePath
    }

    internal fun packagesConnection(
        onSuccess: (Packages) -> Unit,
        onFailure: () -> Unit,
        onProgressbar: (Int) -> Unit
    ) {
        // ViewModelProvider(this) returns the same ConnectionViewModel for this activity across
        // calls and configuration changes.
        val connectionViewModel = ViewModelProvider(this).get(ConnectionViewModel::class.java)

        // The stored token is sent with the request; a null package result is reported through
        // onFailure rather than onSuccess.
        connectionViewModel.packageFilm(SharedPrefManager.getData("token").toString())
            .observe(this) { packages ->
                if (packages != null) {
                    onSuccess(packages)
                } else {
                    onFailure()
                }
            }

        connectionViewModel.mShowApiError.observe(this) { error ->
            if (error?.contains("Unauthenticated.") != true) {
                Toast.makeText(this, "${getString(R.string.error_api_film_package)} $error", Toast.LENGTH_LONG).show()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        // The Boolean progress state is mapped to VISIBLE or GONE for the caller to apply to its
        // own progress view.
        connectionViewModel.mShowProgressBar.observe(this) { show ->
            if (show) {
                onProgressbar(View.VISIBLE)
            } else {
                onProgressbar(View.GONE)
            }
        }

        // The emitted value is ignored; every emission opens the retry dialog.
        connectionViewModel.mShowNetworkError.observe(this) {
            CheckInternetDialog.show(
                this,
                resources.getString(R.string.check_the_internet_status_message)
            )
        }
    }

    internal fun downloadingLink(
        onSuccess: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        onProgressbar: (Int) -> Unit,
        rootView: View
    ) {
        // AndroidViewModelFactory is passed so the ViewModel can be built with the Application.
        val downloadLinkViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(DownloadLinkViewModel::class.java)
        // The connection starts before observing. LiveData hands its latest value to a new
        // observer, so a result set in between is still delivered.
        downloadLinkViewModel.connectViewModel()

        // Only a non-null value from getContentIfNotHandled is acted on. Success passes the first
        // link as text. ApiError goes to ApiErrorHandler with rootView and a fallback message and
        // calls neither callback. Failure passes its throwable to onFailure.
        downloadLinkViewModel.connectionResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val links = result.data.data
                        onSuccess(links?.get(0).toString())
                    }
                    is ApiResult.ApiError -> {
                        ApiErrorHandler.handleApiError(
                            this,
                            rootView,
                            result.errorMessage,
                            resources.getString(R.string.error_api_link)
                        )
                    }
                    is ApiResult.Failure -> {
                        onFailure(result.throwable)
                    }
                }
            }
        }

        downloadLinkViewModel.mShowProgressBar.observe(this) { show ->
            if (show) {
                onProgressbar(View.VISIBLE)
            } else {
                onProgressbar(View.GONE)
            }
        }
    }

    // Keeps the view clear of the navigation bar: right side in landscape, bottom otherwise.
    fun applySafeBottomPadding(view: View) {
        // Padding is replaced on all four sides, which zeroes any padding set in the layout. For
        // example, in portrait with a 48 px bottom bar, the view gets bottom padding 48. The
        // insets are returned unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val navigationBars: Insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                v.setPadding(0, 0, navigationBars.right, 0)
            } else {
                v.setPadding(0, 0, 0, navigationBars.bottom)
            }
            windowInsets
        }
    }

    fun getDownloadingLink() {}

}
