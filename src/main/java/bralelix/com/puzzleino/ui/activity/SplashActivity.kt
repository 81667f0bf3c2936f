/*
 * Runs the splash startup sequence. It forces the "fa" locale and binds the layout to a
 * MoviesViewModel. On the main looper it then plays a sound after one second and asks
 * UpdateViewModel about a new version after two seconds. A forced update shows a dialog that
 * cannot be dismissed by tapping outside it, while no update or an optional one goes on to
 * checkSavedVariable. That method sends users without a stored token to LoginActivity, or else
 * loads the profile through UserViewModel and opens CheckActivity.
 */
package bralelix.com.puzzleino.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar

import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivitySplashBinding
import bralelix.com.puzzleino.general.CheckInternetDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.LocaleHelper
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.MoviesViewModel
import bralelix.com.puzzleino.viewmodels.UpdateViewModel
import bralelix.com.puzzleino.viewmodels.UserViewModel

/**
 * The suppression covers deprecated calls below, such as overridePendingTransition on older SDK
 * levels.
 */
@Suppress("DEPRECATION")
class SplashActivity : AppCompatActivity(){

    private lateinit var binding: ActivitySplashBinding

    private lateinit var moviesViewModel: MoviesViewModel
    private lateinit var updateViewModel: UpdateViewModel
    private lateinit var userViewModel: UserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        LocaleHelper.setLocale(this, "fa")

        setContentView(R.layout.activity_splash)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        moviesViewModel = ViewModelProvider(this).get(MoviesViewModel::class.java)

        binding.viewModel = moviesViewModel

        // Setting the lifecycle owner lets LiveData referenced from the layout update the bound
        // views while this activity is active.
        binding.lifecycleOwner = this

        initializeObservers()

    }

    private fun initializeObservers() {
        // The bar is shown before the delayed work, so progress is visible during the two-second
        // wait.
        binding.progressbar.visibility = View.VISIBLE

        // SharedPrefManager is initialised here, before checkSavedVariable and getUserDetails read
        // the "token" entry.
        SharedPrefManager.init(this)

        // ANDROID_ID is read only when Globals has no value yet; an existing value is kept.
        if (Globals.androidUniqueId == null)
            Globals.androidUniqueId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        Handler(Looper.getMainLooper()).postDelayed({
            val mediaPlayer = MediaPlayer.create(this, R.raw.sound)
            // Each player releases itself on completion, so the activity keeps no reference to it.
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.start()
        }, 1000)

        // The version check starts one second after the sound, and all further navigation depends
        // on its result.
        Handler(Looper.getMainLooper()).postDelayed({
            updateVersion(8)
        }, 2000)
    }

    private fun checkSavedVariable() {

        // A missing entry and an empty string both count as signed out; any other value is passed
        // on as the token string.
        if (SharedPrefManager.getData("token") == null || (SharedPrefManager.getData("token")).toString().isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))

        } else {
            getUserDetails()

        }
    }

    private fun getUserDetails() {

        // This view model is built with AndroidViewModelFactory, so it receives the Application;
        // the other view models use the default provider.
        userViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        )[UserViewModel::class.java]

        userViewModel.getUserDetails((SharedPrefManager.getData("token")).toString())

        // Only results whose content has not yet been handled are acted on; a null from
        // contentIfNotHandled is ignored.
        userViewModel.userDetailsConnectionResult.observe(this) { event ->
            event.contentIfNotHandled?.let { userResult ->
                when (userResult) {
                    is ApiResult.Success -> {
                        // The profile is stored globally before CheckActivity starts.
                        Globals.userdata = userResult.data

                        startActivity(Intent(this, CheckActivity::class.java))
                    }

                    is ApiResult.ApiError -> {
                        // Server errors and transport failures go to separate handlers, each with
                        // its own profile message resource.
                        ApiErrorHandler.handleApiError(
                            this,
                            binding.root,
                            userResult.errorMessage,
                            this.resources.getString(R.string.error_api_profile_type)
                        )
                    }

                    is ApiResult.Failure -> {
                        ApiErrorHandler.handleFailure(
                            this,
                            binding.root,
                            userResult.throwable,
                            this.resources.getString(R.string.error_connect_profile_type)
                        )
                    }
                }
            }
        }

        // This observer and the update observer drive the same progress bar, so the most recent
        // value from either one decides its visibility.
        userViewModel.mShowProgressBar.observe(this) {
            if (it)
                binding.progressbar.visibility = View.VISIBLE
            else
                binding.progressbar.visibility = View.GONE
        }
    }

    /**
     * version_code is the value sent to the update check; the delayed call passes 8.
     */
    fun updateVersion(version_code : Int) {

        updateViewModel = ViewModelProvider(this)[UpdateViewModel::class.java]

        updateViewModel.versionUpdate(version_code).observe(this) {

            if (it != null) {

                // There are three cases. With no new_version the app continues. With force 1 it
                // shows a blocking dialog. With force 0 it keeps the link and continues. Any other
                // force value takes no further action, and the splash stays on screen.
                if (it.data?.new_version == null) {
                    checkSavedVariable()

                } else if (it.data?.new_version?.force == 1) {

                    // Because setCancelable(false) is set, only the buttons close the dialog. OK
                    // opens the link but never calls checkSavedVariable, and cancel exits through
                    // statusClickedDialog(0).
                    AlertDialog.Builder(this)
                        .setTitle(R.string.update_message_title_text)
                        .setMessage(it.data?.new_version?.message)
                        .setPositiveButton(R.string.update_message_button_ok_text) { _, _ ->

                            if (!it.data?.new_version?.link.isNullOrBlank()) {

                                // ActivityNotFoundException is thrown when no installed app can
                                // view the URI; a short toast is shown instead.
                                try {
                                    // The !! is reached only after the isNullOrBlank check above
                                    // has returned false.
                                    val uri: Uri = Uri.parse(it.data?.new_version?.link!!)

                                    val intent = Intent(Intent.ACTION_VIEW, uri)

                                    startActivity(intent)

                                } catch (anf: ActivityNotFoundException) {

                                    Toast.makeText(
                                        this,
                                        "امکان باز کردن لینک وجود ندارد.",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                }

                            }

                        }
                        .setNegativeButton(R.string.update_message_button_cancel_text) { _, _ ->

                            statusClickedDialog(0)

                        }
                        .setCancelable(false)
                        .show()

                } else if (it.data?.new_version?.force == 0) {

                    // The optional update's link is saved in Globals before navigation continues.
                    Globals.checkUpdate = it.data?.new_version?.link

                    checkSavedVariable()

                }

            } else {
                // A null response shows only a snackbar, and navigation does not continue.
                Snackbar.make(
                    binding.root,
                    R.string.error_connect_version,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }

        updateViewModel.mShowApiError.observe(this) {
            // The error text is appended after the localized prefix, separated by one space.
            Toast.makeText(
                this, getString(R.string.error_api_version) + " " + it, Toast.LENGTH_LONG
            ).show()
        }

        updateViewModel.mShowProgressBar.observe(this) {
            if (it) {
                binding.progressbar.visibility = View.VISIBLE
            } else {
                binding.progressbar.visibility = View.GONE
            }
        }

        updateViewModel.mShowNetworkError.observe(this) {
            CheckInternetDialog.show(
                this,
                this.resources.getString(R.string.check_the_internet_status_message)
            )
        }

    }

    /**
     * A value of 1 finishes only this activity, with no close animation. Any other value, such as
     * the 0 from the cancel button, calls finishAffinity.
     */
    fun statusClickedDialog(value: Int) {
        //--status---1=EXIT ONLY ACTIVITY. otherwise Exit App.

        if (value == 1) {
            finish()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                // On API 34 and above, overrideActivityTransition with zero animations is used;
                // older versions fall back to overridePendingTransition.
                overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    0, 0
                )
            else overridePendingTransition(
                0, 0
            )

        } else {
            finishAffinity()
        }
    }

}
