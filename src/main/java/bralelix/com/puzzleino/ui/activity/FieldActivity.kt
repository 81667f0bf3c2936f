/*
 * Lets the user pick a value from a grade spinner and submit it to the server when it differs from
 * the value in Globals.userdata.field. initialize reads and validates the stored value, preselects
 * the spinner and records each selection in spinnerPosition. The button compares spinnerPosition
 * with fieldNumber before calling setField, which sends the position and the saved token through
 * FieldSetViewModel and observes its result and progress LiveData. A success updates Globals and
 * fieldNumber and clears four repository caches, and back always opens MainActivity anew.
 */
package bralelix.com.puzzleino.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityFieldBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.FieldSetViewModel

class FieldActivity : BaseActivity() {

    private lateinit var binding: ActivityFieldBinding
    /**
     * Index of the spinner item last reported by the selection listener; this index is what gets
     * sent to the server.
     */
    private var spinnerPosition = 0
    /**
     * Last confirmed field index, taken from Globals at start and from spinnerPosition after a
     * successful update; equal values mean there is nothing to submit.
     */
    private var fieldNumber = 0
    private lateinit var fieldSetViewModel: FieldSetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_field)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_field)
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        initialize()

        // Registered with this activity as lifecycle owner; back never returns to an earlier
        // screen and always goes through backButtonHandler.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    private fun initialize() {
        binding.progressbar.visibility = View.GONE
        val field = Globals.userdata.field.toString()

        // Accepts only non-negative integers or decimals such as "3" or "3.0"; "3.7" becomes 3
        // because toInt truncates, and any other text falls to 0 without a toast.
        if (field.matches("\\d+(?:\\.\\d+)?".toRegex())) {
            fieldNumber = field.toDouble().toInt()

            // Negatives cannot pass the regex, so only values above 7 reach this reset, which also
            // shows an error toast.
            if (fieldNumber < 0 || fieldNumber > 7) {
                fieldNumber = 0
                Toast.makeText(
                    this,
                    resources.getString(R.string.field_error_message),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            fieldNumber = 0
        }

        val spinnerAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.gradeSpinner_arrays,
            R.layout.spinner_item
        )

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.gradeSpinner.adapter = spinnerAdapter

        val spinnerCount = spinnerAdapter.count

        // Guards against the string array holding fewer items than fieldNumber needs; in that case
        // the spinner keeps its default first item.
        if (fieldNumber >= 0 && fieldNumber < spinnerCount) {
            binding.gradeSpinner.setSelection(fieldNumber)
        }

        binding.gradeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                parent.getItemAtPosition(position)
                spinnerPosition = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }

        }

        binding.signInButton.setOnClickListener {
            // Submitting the index that is already stored only shows a toast; for example, a
            // stored 2 with the spinner at 2 sends no request.
            if (fieldNumber == spinnerPosition) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.field_old_register_text),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else {
                setField()
            }
        }
    }

    private fun setField() {
        fieldSetViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[FieldSetViewModel::class.java]

        // The position is sent as its decimal string, and the token read from SharedPrefManager is
        // converted to a string.
        fieldSetViewModel.connectViewModel(
            spinnerPosition.toString(),
            SharedPrefManager.getData("token").toString(),
        )

        fieldSetViewModel.connectionResult.observe(this) {
            // The when branches run only when contentIfNotHandled is non-null.
            it.contentIfNotHandled?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val data: UserData = result.data
                        Globals.userdata.field = data.field
                        // Updating fieldNumber makes a second tap on the same item show the
                        // no-change toast instead of sending another request.
                        fieldNumber = spinnerPosition
                        Toast.makeText(
                            this,
                            resources.getString(R.string.field_change_text),
                            Toast.LENGTH_SHORT
                        ).show()

                        // Package, lesson, segment and segment-details caches are cleared after
                        // the change, so later screens load their data again.
                        PackageConnectionRepository.getInstance().clearCache()
                        LessonConnectionRepository.getInstance().clearAllCache()
                        SegmentConnectionRepository.getInstance().clearAllCache()
                        SegmentDetailsConnectionRepository.getInstance().clearAllCache()
                    }

                    is ApiResult.ApiError -> {
                        // On an API error or a failure, Globals and fieldNumber stay unchanged, so
                        // the user can retry the same choice.
                        ApiErrorHandler.handleApiError(
                            this, binding.root,
                            result.errorMessage,
                            resources.getString(R.string.error_api_field)
                        )
                    }

                    is ApiResult.Failure -> {
                        ApiErrorHandler.handleFailure(
                            this, binding.root,
                            result.throwable,
                            resources.getString(R.string.error_connect_field)
                        )
                    }
                }
            }
        }

        // Progress bar visibility follows the view model's flag; initialize hides the bar before
        // any request is made.
        fieldSetViewModel.mShowProgressBar.observe(this) { showProgress ->
            if (showProgress) {
                binding.progressbar.visibility = View.VISIBLE
            } else {
                binding.progressbar.visibility = View.GONE
            }
        }
    }

    /**
     * Back starts MainActivity anew and finishes this activity.
     */
    private fun backButtonHandler() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
