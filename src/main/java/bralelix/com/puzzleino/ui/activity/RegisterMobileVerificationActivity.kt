/*
 * Runs the screen where a user enters the code sent to their mobile number during registration.
 * The Enter key or the confirm button goes through validation, which rejects an empty field and
 * otherwise sends the number from Globals and the typed code to the view model. The view model's
 * LiveData then drive navigation, error messages and the progress bar. A two-minute countdown runs
 * alongside and decides whether back may leave the screen.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import java.text.DecimalFormat
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityRegisterMobileVerificationBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.CheckInternetDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.RegisterMobileVerificationViewModel

class RegisterMobileVerificationActivity : BaseActivity() {

    /**
     * Set only in the timer's onFinish; backButtonHandler reads it to decide whether back may
     * leave this screen.
     */
    private var timerFinished: Boolean = false
    /**
     * Held so onDestroy can cancel the countdown and stop its callbacks from writing to the
     * binding after the activity is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var registerMobileVerificationViewModel: RegisterMobileVerificationViewModel
    lateinit var binding: ActivityRegisterMobileVerificationBinding


     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_mobile_verification)
        binding=DataBindingUtil.setContentView(this, R.layout.activity_register_mobile_verification)

        applySafeBottomPadding(binding.root)

             binding.mobileBox.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                 override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                     // Both IME_NULL, as sent for an Enter key press, and IME_ACTION_DONE start
                     // validation; returning true marks the action handled, and any other action
                     // is left to default handling.
                     if (actionId == EditorInfo.IME_NULL||actionId == EditorInfo.IME_ACTION_DONE) {
                         validation()
                         return true
                     }
                     return false
                 }
             })
        binding.confirmMobileButton.setOnClickListener {
            validation()
        }

        binding.exitInButton.setOnClickListener {
            finishAffinity()
        }


        // Counts down 120000 ms in 1000 ms steps and shows the time as hh:mm:ss, so at 95000 ms
        // left it shows 00:01:35 (hour 0, min 95000/60000=1, sec 95 % 60=35).
        countDownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val twoDigits = DecimalFormat("00")
                val hour = millisUntilFinished / 3600000 % 24
                val min = millisUntilFinished / 60000 % 60
                val sec = millisUntilFinished / 1000 % 60
                binding.textView.text = twoDigits.format(hour) +":"+ twoDigits.format(min) +":"+ twoDigits.format(sec)
            }
            override fun onFinish() {
                timerFinished=true
                binding.textView.text=getString(R.string.text_timer_code_validation)
                binding.textView2.visibility = View.VISIBLE

            }
        }.start()

        binding.textView2.setOnClickListener {
            startActivity(Intent(this, RegisterMobileActivity::class.java))
        }

        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }


    /**
     * Guards the request: an empty field gets an error set on mobileBox instead of a network call.
     */
    private fun validation() {
        if (isCodeEntered()) {
            mobileVerificationCall()

        } else  binding.mobileBox.error = getString(R.string.code_send_register_mobile_verification)

    }


    private fun mobileVerificationCall() {
        // Must be read before the view model is fetched, since the assignment below initializes
        // the lateinit field and would always make the check true.
        val observed = this::registerMobileVerificationViewModel.isInitialized

        // ViewModelProvider hands back the same instance for this activity on later calls, so
        // observers registered on the first call keep watching it.
        registerMobileVerificationViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance( this.application)).get(
            RegisterMobileVerificationViewModel::class.java
        )
        registerMobileVerificationViewModel.mobileVerification(Globals.mobileRegister.toString(),binding.mobileBox.text.toString())
        // The observers are added on the first call only, so each emission reaches one of each.
        if (observed) return

        registerMobileVerificationViewModel.mobileVerificationResult.observe(this) { event ->
            event.contentIfNotHandled?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val smsVerificationResponse = apiResult.data
                        val smsVerificationCode = smsVerificationResponse.data
                        // A data value of 1 counts as a correct code and opens RegisterActivity
                        // while this screen stays in the back stack; any other value marks the
                        // field as wrong.
                        if (smsVerificationCode == 1) {
                            startActivity(Intent(this, RegisterActivity::class.java))
                        } else {
                            binding.mobileBox.error = getString(R.string.error_register_mobile_verification)
                        }
                    }
                    is ApiResult.ApiError -> {
                        Toast.makeText(this,getString(R.string.error_register_mobile_verification) + " " + apiResult.errorMessage,Toast.LENGTH_LONG).show()
                    }
                    is ApiResult.Failure -> {
                        Snackbar.make(binding.root,R.string.error_connect_register_mobile_verification,Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
        registerMobileVerificationViewModel.mShowProgressBar.observe(this){ loading ->
            if (loading) {
                binding.progressbar.visibility=View.VISIBLE
            } else {
                binding.progressbar.visibility=View.GONE
            }
        }
        // The emitted value is ignored; every emission shows the internet dialog.
        registerMobileVerificationViewModel.mShowNetworkError.observe(this){
            val networkMsg=resources.getString(R.string.check_the_internet_status_message)
            CheckInternetDialog.show(this, networkMsg)
        }
    }

    private fun isCodeEntered(): Boolean {
        val code = binding.mobileBox.text
        // Any character counts, so a field holding only spaces passes and is sent.
        return code.length > 0
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun backButtonHandler() {
        // Before the timer ends the enabled callback still consumes back, so the press does
        // nothing; afterwards it opens RegisterMobileActivity and finishes this screen.
        if (timerFinished){
            startActivity(Intent(this,RegisterMobileActivity::class.java))
            finish()
        }
    }

}
