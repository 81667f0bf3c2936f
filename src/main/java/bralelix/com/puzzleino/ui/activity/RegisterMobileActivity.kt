/*
 * Collects a mobile number for registration, checks its format locally and sends it through
 * RegisterMobileViewModel, opening the verification screen when it succeeds. The confirm button
 * and the keyboard action do nothing until the terms checkbox is ticked. mobileCall gets the view
 * model on the first submit and observes its result as one-shot events. It turns success, API
 * errors and connection failures into navigation, toasts, field errors or a snackbar. The number
 * reaches the next screen through Globals.mobileRegister, which is set before each navigation.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityRegisterMobileBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.CheckInternetDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.RegisterMobileViewModel

class RegisterMobileActivity : BaseActivity() {

    private lateinit var binding: ActivityRegisterMobileBinding
    /**
     * Assigned only in mobileCall, so isInitialized tells whether any submit has happened yet in
     * this activity instance.
     */
    private lateinit var registerMobileViewModel: RegisterMobileViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_mobile)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_mobile)

        applySafeBottomPadding(binding.root)

        // UNSPECIFIED also covers Enter from editors with no IME action set. Returning true
        // consumes the key so the keyboard action does nothing else; like confirm, it sends only
        // once the terms are ticked.
        binding.mobileBox.setOnEditorActionListener(OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding.checkbox.isChecked) validation()
                return@OnEditorActionListener true
            }
            false
        })
        binding.confirmMobileButton.setOnClickListener { v: View? -> validation() }
        // finishAffinity closes this activity together with the activities below it in the task
        // that share its affinity.
        binding.exitInButton.setOnClickListener { v: View? ->
            finishAffinity()
        }

        val textNotice = getString(R.string.privacy_text)
        val spannableString = SpannableString(textNotice)

        // Both phrases must appear in the privacy_text resource, because indexOf returns -1 when a
        // phrase is absent and setSpan rejects a range that starts below zero.
        val word1Index = textNotice.indexOf("شرایط استفاده از خدمات")
        val word2Index = textNotice.indexOf("حریم خصوصی")

        // Both spans open the same privacy_url_text address in whatever app handles ACTION_VIEW
        // for it, and both draw underlined and fake-bold.
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = resources.getString(R.string.privacy_url_text)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
            }
        }

        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = resources.getString(R.string.privacy_url_text)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
            }
        }

        // The first span covers a fixed 22 characters from the first phrase's start, while the
        // second span uses its phrase's length.
        spannableString.setSpan(
            clickableSpan1,
            word1Index,
            word1Index + 22,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            clickableSpan2,
            word2Index,
            word2Index + "حریم خصوصی".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.textView.text = spannableString
        // Without LinkMovementMethod the ClickableSpans render but never receive taps.
        binding.textView.movementMethod = LinkMovementMethod.getInstance()

        // The button starts disabled and dimmed to 30% opacity, and the checkbox listener keeps
        // isEnabled and alpha in step with the checked state.
        binding.confirmMobileButton.isEnabled = false
        binding.confirmMobileButton.alpha = 0.3f
        binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.confirmMobileButton.isEnabled = isChecked
            if (isChecked) {
                binding.confirmMobileButton.alpha = 1.0f
            } else {
                binding.confirmMobileButton.alpha = 0.3f
            }
        }

        // Back opens LoginActivity anew and finishes this activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }


    /**
     * The whole trimmed-free text is validated, so leading or trailing spaces make the number fail
     * and show the field error instead of sending a request.
     */
    private fun validation() {
        if (isValidMobileId(binding.mobileBox.text.toString())) {
            mobileCall(binding.mobileBox.text.toString())
        } else {
            binding.mobileBox.error = getString(R.string.mobile_box_error)
        }
    }

    private fun mobileCall(mobileNumber: String) {
        // Read before the assignment below, because the later early return depends on whether this
        // is the first submit. ViewModelProvider hands back the same instance from the activity's
        // store on later calls, so reassigning does not create a new view model.
        val observed = this::registerMobileViewModel.isInitialized
        registerMobileViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[RegisterMobileViewModel::class.java]

        registerMobileViewModel.mobileRegister(mobileNumber)

        // Only unhandled content is acted on, so a re-delivered result does not navigate or toast
        // again. The observer holds this call's number, so it replaces an earlier call's.
        registerMobileViewModel.mobileRegisterResult.removeObservers(this)
        registerMobileViewModel.mobileRegisterResult.observe(this) { event ->
            event.contentIfNotHandled?.let { resource ->
                when (resource) {
                    is ApiResult.Success -> {
                        // Stored before navigating so RegisterMobileVerificationActivity can read
                        // the number it must verify.
                        Globals.mobileRegister = mobileNumber

                        startActivity(Intent(this, RegisterMobileVerificationActivity::class.java))
                    }

                    is ApiResult.ApiError -> {
                        val errorMessage = resource.errorMessage
                        // Errors are told apart by substring matching on the server's message
                        // text. A taken number stays on this screen with a field error. A
                        // still-valid earlier code goes on to verification like a success.
                        // Anything else shows the generic message followed by the raw server text
                        // on a new line.
                        if (errorMessage.contains("The mobile has already been taken.")) {
                            Toast.makeText(
                                this,
                                getString(R.string.error_mobile_register),
                                Toast.LENGTH_LONG
                            ).show()

                            binding.mobileBox.error = getString(R.string.error_mobile_register)
                        } else if (errorMessage.contains("Previous verificatin code is valid yet:")) {
                            Toast.makeText(
                                this,
                                getString(R.string.error_mobile_register_2),
                                Toast.LENGTH_LONG
                            ).show()

                            Globals.mobileRegister = mobileNumber
                            startActivity(Intent(this, RegisterMobileVerificationActivity::class.java))
                        } else {
                            Toast.makeText(
                                this,
                                "${getString(R.string.error_api_register_mobile)}${"\n"}${errorMessage}",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    is ApiResult.Failure -> {
                        // Failure covers a request that got no usable API response, so it is shown
                        // as a connection problem rather than a server error.
                        Snackbar.make(
                            binding.root,
                            R.string.error_connect_register_mobile,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

        // The progress and network-error observers are added on the first call only.
        if (observed) return
        registerMobileViewModel.mShowProgressBar.observe(this) {
            if (it) {
                binding.progressbar.visibility = View.VISIBLE
            } else {
                binding.progressbar.visibility = View.GONE
            }
        }
        // The dialog is shown once on every emission, whatever the value.
        registerMobileViewModel.mShowNetworkError.observe(this) {
            CheckInternetDialog.show(
                this,
                resources.getString(R.string.check_the_internet_status_message)
            )
        }
    }

    /**
     * matches requires the whole string to fit. "09" followed by exactly nine digits means eleven
     * characters, so "09123456789" passes while "9123456789" or "+989123456789" fail. Java's \d
     * accepts only ASCII 0-9 by default.
     */
    private fun isValidMobileId(check: String): Boolean {
        return Regex("09\\d{9}").matches(check)
    }

    /**
     * Property initializers run during construction, so this callback already exists when onCreate
     * registers it. Passing true enables it from the start, and passing the activity as owner
     * removes it when the activity is destroyed.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        }

    /**
     * LoginActivity is started before finish, so a new login screen replaces this one instead of
     * the user returning to an earlier back-stack entry.
     */
    private fun backButtonHandler() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
