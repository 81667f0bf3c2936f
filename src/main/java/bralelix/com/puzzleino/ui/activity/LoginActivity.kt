/*
 * Runs a login screen that checks the typed username and password, sends them through a shared
 * view model and acts on the outcome. Both the keyboard's done action and the sign-in button lead
 * to attemptLogin, which calls loginCall only after the local checks pass. loginCall starts the
 * request and observes the view model's LiveData for the result and for progress state. A success
 * stores the token and user data and opens the next screen, while API errors and connection
 * failures go to a shared error handler with a fallback message for this screen. Back presses are
 * intercepted and turned into an exit confirmation dialog.
 */
package bralelix.com.puzzleino.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityLoginBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event
import bralelix.com.puzzleino.viewmodels.UserViewModel

class LoginActivity : BaseActivity() {

    /**
     * Assigned in onCreate, so nothing may touch it before that point.
     */
    private lateinit var binding: ActivityLoginBinding
    private lateinit var userViewModel: UserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)

        binding.viewModel = userViewModel
        // Setting the lifecycle owner lets LiveData expressions in the layout refresh themselves
        // while the activity is active.
        binding.lifecycleOwner = this
        applySafeBottomPadding(binding.root)
        listener()


        // The callback is enabled from the start and tied to this activity's lifecycle, so each
        // back press while the screen is shown opens the exit dialog instead of closing the
        // screen.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backButtonHandler()
                }
            }
        )
    }

    private fun listener() {

        // IME_NULL is reported for an Enter key with no specific action, and IME_ACTION_DONE for
        // the soft keyboard's done key. Returning true consumes the event, while any other action
        // returns false and is left to the default handling.
        binding.password.setOnEditorActionListener { _, id, _ ->
            return@setOnEditorActionListener when (id) {
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
                    attemptLogin()
                    true
                }

                else -> false
            }
        }


        binding.signInButton.setOnClickListener { attemptLogin() }

        binding.password.setOnEditorActionListener { _, id, _ ->
            return@setOnEditorActionListener when (id) {
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
                    attemptLogin()
                    true
                }

                else -> false
            }
        }

        // finishAffinity closes this activity together with any activities beneath it in the same
        // task.
        binding.exitInButton.setOnClickListener { finishAffinity() }

        binding.sampleFilmsButton.setOnClickListener {
            val intent = Intent(this@LoginActivity, RegisterMobileActivity::class.java)
            startActivity(intent)

        }

    }

    /**
     * Clears old field errors first so only current problems show, then checks the password before
     * the username. When both fail, focusView is overwritten and the username field receives
     * focus. Only when no check failed is the progress bar shown and the request sent.
     */
    private fun attemptLogin() {

        val username = binding.username.text.toString()
        val password = binding.password.text.toString()

        binding.username.error = null
        binding.password.error = null

        var cancel = false
        var focusView: EditText? = null

        // Check for a valid password (empty or too short is rejected)
        if (TextUtils.isEmpty(password) || isPasswordTooShort(password)) {
            // For example, if length_character_password were 6, then "abc" and "" would both land
            // here and set the same error text.
            binding.password.error = getString(R.string.error_invalid_password)
            focusView = binding.password
            cancel = true
        }

        // Check for a valid username
        if (TextUtils.isEmpty(username)) {

            binding.username.error = getString(R.string.error_field_required)
            focusView = binding.username
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            showProgressBar(true)

            loginCall(username, password)


        }
    }

    // Returns true when the password is shorter than the required length
    private fun isPasswordTooShort(password: String): Boolean =
        password.length < resources.getInteger(R.integer.length_character_password)


    // region loginCall
    private fun loginCall(username: String, password: String) {

        userViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )
            .get(UserViewModel::class.java)

        userViewModel.loginUser(username, password)
        userViewModel.loginUserConnectionResult.observe(this) { event: Event<ApiResult<UserModel>> ->
            val result = event.contentIfNotHandled

            // The observer does nothing when contentIfNotHandled yields null.
            if (result != null) {

                val userData: UserData?
                when (result) {
                    is ApiResult.Success -> {
                        userData = result.data.data
                        // The token is stored as a string under the key "token".
                        SharedPrefManager.saveData("token", userData?.api_token.toString())
                        Globals.userdata = userData!!

                        val intent = Intent(this, CheckActivity::class.java)
                        startActivity(intent)

                    }

                    is ApiResult.ApiError -> {
                        // An ApiError carries the server's message, and the handler also receives
                        // a fallback string and the root view to show it against.
                        ApiErrorHandler.handleApiError(
                            this,
                            binding.root,
                            result.errorMessage,
                            resources.getString(R.string.error_api_invalid_user)
                        )
                    }

                    is ApiResult.Failure -> {
                        // A Failure carries a throwable rather than a message, along with its own
                        // fallback text for connection problems.
                        ApiErrorHandler.handleFailure(
                            this,
                            binding.root,
                            result.throwable,
                            resources.getString(R.string.error_connect_invalid_user)
                        )
                    }
                }

            }
        }

        // The view model's progress flag sets visibility directly, without the fade used in
        // showProgressBar.
        userViewModel.mShowProgressBar.observe(this) { show ->
            binding.progressbar.visibility = if (show) View.VISIBLE else View.GONE
        }

    }
    // endregion

    private fun showProgressBar(show: Boolean) {

        // Visibility is set before fading, so a bar being shown stays visible while its alpha
        // rises to 1. A bar being hidden is gone at once, and fading it to 0 only leaves its alpha
        // at 0.
        binding.progressbar.visibility = if (show) View.VISIBLE else View.GONE
        binding.progressbar.animate()
            .alpha(
                (if (show) 1 else 0).toFloat()
            )
            .setDuration(resources.getInteger(R.integer.config_shortAnimTime).toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {

                    super.onAnimationEnd(animation, isReverse)
                    // Once the fade ends, after config_shortAnimTime milliseconds, the same
                    // visibility is applied again.
                    binding.progressbar.visibility = if (show) View.VISIBLE else View.GONE
                }
            })
            .start()
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Yes closes the task's activities
     * through finishAffinity, and No, having no listener, only dismisses the dialog.
     */
    private fun backButtonHandler() {
        AlertDialog.Builder(
            this@LoginActivity
        )
            .setTitle(R.string.exit_message_title)
            .setMessage(R.string.exit_message_text)
            .setPositiveButton(R.string.exit_message_button_yes_text) { dialog, which ->
                finishAffinity()
            }
            .setNegativeButton(R.string.exit_message_button_no_text, null)
            .setCancelable(false)
            .show()
    }

}
