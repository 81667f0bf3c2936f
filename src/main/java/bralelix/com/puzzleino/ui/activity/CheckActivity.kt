/*
 * Decides whether this device may continue into MainActivity. onCreate binds the layout and calls
 * initializeObservers, which shows the progress bar and then either goes straight to
 * storeSerialConnection or first runs isEmulator, which can end the app through a dialog.
 * storeSerialConnection compares the stored system_serial_1 with Globals.androidUniqueId. A null
 * serial stores one through UserViewModel, a match moves on, and a mismatch shows another closing
 * dialog. Both ways forward end in setInformationDevice, which sends device data and opens
 * MainActivity on a non-null result. The view models drive one shared progress bar, and its
 * visibility also decides whether back is honored.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Locale
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityCheckBinding
import bralelix.com.puzzleino.general.CheckInternetDialog
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.InformationDeviceModel
import bralelix.com.puzzleino.viewmodels.UserViewModel

class CheckActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCheckBinding
    /**
     * Assigned only in setInformationDevice. Being lateinit, any read before that call throws.
     */
    private lateinit var informationDeviceModel: InformationDeviceModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check)
        binding.lifecycleOwner = this

        // The back callback is created enabled and bound to this lifecycle, so the default back
        // action, which would close the activity, never runs; backButtonHandler decides instead.
        initializeObservers()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    private fun initializeObservers() {
        // The bar is made visible before any request. backButtonHandler reads this visibility, so
        // back stays blocked until a view model reports false. On the emulator path nothing hides
        // it, so back is ignored while that dialog is open.
        binding.progressbar.visibility = ProgressBar.VISIBLE

        val domainType = Globals.userdata.remote
        // When remote is 1 the emulator check is skipped. Any other value runs isEmulator first.
        // Both branches that continue pass the same stored serial.
        if (domainType == 1) {
            storeSerialConnection(Globals.userdata.system_serial_1)
        } else if (isEmulator()) {
            AlertDialog.Builder(this).setTitle(R.string.exit_message_store_serial_title)
                .setMessage(R.string.exit_message_check_emulator_text)
                .setPositiveButton(R.string.exit_message_check_emulator_button_yes_text) { _, _ ->
                    finishAffinity()
                }.setCancelable(false).show()
        } else {
            storeSerialConnection(Globals.userdata.system_serial_1)
        }
    }

    /**
     * Assigned only when the stored serial is null, so it stays uninitialized on the other paths.
     */
    private lateinit var storeSerialModel: UserViewModel

    //Check System or Emulator
    private fun isEmulator(): Boolean {
        // Read at the start but tested only after every Build and file check has failed to match.
        val phoneNumber = Build.getRadioVersion()
        // Checks run in order and the first match returns true. For example, HARDWARE "ranchu"
        // returns at the goldfish/ranchu test without touching the file system.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return true
        }
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) {
            return true
        }
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            return true
        }
        if (Build.MODEL.contains("Emulator")) {
            return true
        }
        if (Build.PRODUCT.contains("sdk")) {
            return true
        }

        // Existence of any one of these three paths is enough to report an emulator.
        val npsdk = File("/sys/devices/virtual/misc/qemu_pipe")
        val ope = File("/sys/devices/virtual/misc/qemu_fifo")
        val d_p = File("/dev/qemu_pipe")

        if (npsdk.exists() || ope.exists() || d_p.exists()) {
            return true
        }
        if (Build.MODEL.contains("google_sdk")) return true
        if (Build.MODEL.contains("Android SDK built for x86")) return true
        if (Build.MANUFACTURER.contains("Genymotion")) return true
        if (Build.PRODUCT.contains("sdk_google")) return true
        if (Build.PRODUCT.contains("google_sdk")) return true
        if (Build.PRODUCT.contains("sdk_x86")) return true
        if (Build.PRODUCT.contains("sdk_gphone64_arm64")) return true
        if (Build.PRODUCT.contains("vbox86p")) return true
        if (Build.PRODUCT.contains("emulator")) return true
        if (Build.PRODUCT.contains("simulator")) return true
        if (Build.DEVICE.contains("vbox86p")) return true
        // Lowercasing lets mixed-case values match: a MODEL of "Droid4X" becomes "droid4x".
        if (Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x")) return true
        if (Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox")) return true
        if (Build.PRODUCT.lowercase(Locale.getDefault()).contains("nox")) return true
        if (Build.BOARD.lowercase(Locale.getDefault()).contains("nox")) return true
        if (Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox")) return true
        if (Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x")) return true
        if (Build.HARDWARE.contains("vbox86")) return true

        // The same tests repeated with Locale.ROOT, which lowercases without the device locale's
        // own case rules.
        if (Build.MODEL.lowercase(Locale.ROOT).contains("droid4x")) return true
        if (Build.BOARD.lowercase(Locale.ROOT).contains("nox")) return true
        if (Build.BOOTLOADER.lowercase(Locale.ROOT).contains("nox")) return true
        if (Build.HARDWARE.lowercase(Locale.ROOT).contains("nox")) return true
        if (Build.PRODUCT.lowercase(Locale.ROOT).contains("nox")) return true

        // a missing, empty or placeholder radio version points to an emulator
        if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber == "1.0.0.0") {
            return true
        }
        return false
    }

    private fun storeSerialConnection(systemSerial1: String?) {
        // check the serial
        if (systemSerial1 == null) {
            // serial is null now call api to store serial

            storeSerialModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .run {
                    // Scoped to this activity, so repeated calls get the same UserViewModel
                    // instance back.
                    ViewModelProvider(this@CheckActivity, this).get(UserViewModel::class.java)
                }

            storeSerialModel.storeSerial(
                Globals.androidUniqueId.toString(),
                SharedPrefManager.getData("token").toString()
            )

            // The observer is added after the request starts. Each emitted event is unwrapped with
            // getContentIfNotHandled, and when that returns null nothing happens.
            storeSerialModel.storeSerialConnectionResult.observe(this) { event ->
                event.getContentIfNotHandled()?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // If data or system_serial_1 is null, Kotlin's toString on a null
                            // value yields the text "null", and that text is still sent on.
                            val flowResult = result.data.data?.system_serial_1
                            setInformationDevice(flowResult.toString())
                        }
                        is ApiResult.ApiError -> {
                            // On either error branch the flow stops here. ApiErrorHandler gets the
                            // root view and a localized message for this step, and no further
                            // screen is opened.
                            val errorMessage = resources.getString(R.string.error_api_store_serial)
                            ApiErrorHandler.handleApiError(this, binding.root, result.errorMessage, errorMessage)
                        }
                        is ApiResult.Failure -> {
                            val errorConnect = resources.getString(R.string.error_connect_store_serial)
                            ApiErrorHandler.handleFailure(this, binding.root, result.throwable, errorConnect)
                        }
                    }
                }
            }
            // Keeps the shared bar in step with the request. Because back is only honored at GONE,
            // this observer also controls when back works.
            storeSerialModel.mShowProgressBar.observe(this) {
                if (it) {
                    binding.progressbar.visibility = ProgressBar.VISIBLE
                } else {
                    binding.progressbar.visibility = ProgressBar.GONE
                }
            }

        } else {
            // serial is not null check if system serial is same with android unique id
            if (systemSerial1 == Globals.androidUniqueId) {
                // serials are the same so open main activity
                setInformationDevice(systemSerial1)

            } else {
                // serials are not the same so error
                AlertDialog.Builder(this).setTitle(R.string.exit_message_store_serial_title)
                    .setMessage(R.string.exit_message_store_serial_text)
                    .setPositiveButton(R.string.exit_message_store_serial_button_yes_text) { _, _ ->
                        finishAffinity()
                    }.setCancelable(false).show()
            }

        }
    }

    /**
     * Sends the number 8, "android", the serial and the stored token, then observes the LiveData
     * that comes back. A non-null result opens MainActivity; a null one shows a Snackbar.
     */
    private fun setInformationDevice(systemSerial1: String) {
        binding.progressbar.visibility = ProgressBar.VISIBLE

        // Uses the plain activity-scoped provider, unlike the factory used for UserViewModel.
        informationDeviceModel =
            ViewModelProvider(this).get(InformationDeviceModel::class.java)
        informationDeviceModel.setInformationDevice(
            8,"android",systemSerial1,SharedPrefManager.getData("token").toString()
        ).observe(this) {result->
            result?.let {
                // MainActivity starts without finish(), so this activity stays on the back stack.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            } ?: Snackbar.make(binding.root, R.string.error_connect_call_field, 0).show()
        }
        informationDeviceModel.mShowApiError.observe(this) {
            // Both the bare and the quoted form of this message send the user to LoginActivity.
            // Any other text is shown after a localized prefix; "Server error" becomes the prefix,
            // a space, then "Server error".
            if (it == "Unauthenticated.") {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
            else if (it == "\"Unauthenticated.\""){
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }else {
                Toast.makeText(this, getString(R.string.error_api_call_field) + " " + it,Toast.LENGTH_LONG).show()
            }
        }
        informationDeviceModel.mShowProgressBar.observe(this) {
            if (it) {
                binding.progressbar.visibility = ProgressBar.VISIBLE
            } else {
                binding.progressbar.visibility = ProgressBar.GONE
            }
        }
        // The emitted value is ignored; every emission shows the internet dialog.
        informationDeviceModel.mShowNetworkError.observe(this) {
            CheckInternetDialog.show(this, resources.getString(R.string.check_the_internet_status_message))
        }
    }

    /**
     * Only GONE allows leaving. VISIBLE, and INVISIBLE if it were ever set, both make back do
     * nothing.
     */
    private fun backButtonHandler() {
        // Back is ignored while a request is in flight. When allowed, it opens LoginActivity and
        // finishes this screen.
        if (binding.progressbar.visibility == ProgressBar.GONE) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }

    }

}
