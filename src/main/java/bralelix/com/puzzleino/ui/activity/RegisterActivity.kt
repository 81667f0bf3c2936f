package bralelix.com.puzzleino.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityRegisterBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.UserViewModel

class RegisterActivity : BaseActivity() {

    private lateinit var editTextList: ArrayList<EditText>
    private lateinit var binding: ActivityRegisterBinding
    var alertMessage: String? = null
    private var count: Int = 0
    private var spinnerPosition: Int = 0
    private lateinit var userViewModel: UserViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        applySafeBottomPadding(binding.root)
        // Fields that must not be left empty
        editTextList = ArrayList()

        //name, last name, city and school
        editTextList.add(binding.name)
        editTextList.add(binding.lastName)
        editTextList.add(binding.cityBox)
        editTextList.add(binding.schoolBox)

        val gradeAdapter = ArrayAdapter.createFromResource(this, R.array.gradeSpinner_arrays, R.layout.spinner_item)
        gradeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        //Setting the ArrayAdapter data on the Spinner
        binding.gradeSpinner.setAdapter(gradeAdapter)
        // count is 0 here, so the spinner opens on the first item.
        binding.gradeSpinner.setSelection(count)
        //Item Listener on spinner
        binding.gradeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                parent.getItemAtPosition(pos)
                spinnerPosition = pos
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }


        //Check the signInButton click Listener, validate the data inserted by the user and pass the form the server - backend
        binding.signInButton.setOnClickListener {
            // The grade is checked only after every text field is filled, and the request is sent
            // only when both checks pass.
            val editText: EditText? = editTextEmpty()
            if (editText == null) {
                val spinner: Spinner? = validValueSpinner()
                if (spinner == null) {
                    registerUser()
                }
            } else {
                editText.error = alertMessage
                editText.requestFocus()
            }
        }

        //Click Handler for the Exit Button
        binding.exitInButton.setOnClickListener() {
            // finishAffinity closes this activity and those below it in the same task.
            finishAffinity()
        }

        // Callback registered at the level of the owner of the activity (in this case, the activity itself)
        // when hitting back arrow, the login page is opened
        onBackPressedDispatcher.addCallback(this@RegisterActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    } // fun onCreate ends here


    // iterate through the input fields and check whether they are empty
    private fun editTextEmpty(): EditText? {
        // Fields are checked in list order and the first empty one is returned, so only that field
        // shows an error; fields before it have their error cleared.
        for(i in 0 until editTextList.size){
            val editText: EditText = editTextList.get(i)
            val str: String = editText.text.toString()
            //First clear any error.
            editText.error = null
            //Now check if the EditText is empty or not.
            if (TextUtils.isEmpty(str)) {
                // The message is built from the field's hint and shown by the click handler on the
                // returned field.
                alertMessage = "لطفا " + editText.hint + " خود را وارد نمایید."
                return editText
            }
        }
        return null
    }

    //This function will validate the grade Spinner
    private fun validValueSpinner(): Spinner? {
        //First check the value of index
        if (spinnerPosition == 0) {
            val selectedView: View? //get selected view
            //To set error to the selected TextView
            val selectedTextView: TextView?
            with(binding.gradeSpinner) {
                selectedView = getSelectedView(); //get the selected view
                // getSelectedView can return null or a non-TextView, hence the safe cast; an empty
                // error string still shows the error icon.
                selectedTextView = selectedView as? TextView;//casting to textview
                if (selectedTextView != null) {
                    selectedTextView.error = ""; //error enabled
                    selectedTextView.setTextColor(ContextCompat.getColor(selectedTextView.context, R.color.red)) //error message color red
                    selectedTextView.text = "انتخاب"
                }
            }
            return binding.gradeSpinner
        }
        return null
    }

    //handle sign in button or register button
    private fun registerUser() {
        // instantiating the UserViewModel
        userViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        ).get(UserViewModel::class.java)

        userViewModel.registerUser(
            Globals.mobileRegister!!,
            Globals.mobileRegister!!,
            binding.name.text.toString(),
            binding.lastName.text.toString(),
            Globals.mobileRegister!!,
            spinnerPosition.toString(),
            "1",
            "1404",
            binding.schoolBox.text.toString(),
            binding.cityBox.text.toString()
        ) //use global mobileNumber

        // Both observers are bound to this activity's lifecycle and stop once it is destroyed.
        userViewModel.registerUserConnectionResult.observe(this,
            Observer { event ->
                //read event issue, one-time visible
                event.getContentIfNotHandled()?.also { result ->
                    when (result) {
                        is ApiResult.Success -> {

                            result.data.let { response ->
                                val userData = response?.data
                                // The token is saved before Globals.userdata is set from the same
                                // response.
                                SharedPrefManager.saveData("token", userData?.api_token.toString())
                                Globals.userdata = userData!!
                                popupMessage(getString(R.string.register_success_message) + " " + Globals.mobileRegister + " می باشد.")
                            }
                        }

                        is ApiResult.ApiError -> {
                            ApiErrorHandler.handleApiError(
                                this,
                                binding.root,
                                result.errorMessage,
                                resources.getString(R.string.error_api_register)
                            )
                        }

                        is ApiResult.Failure -> {
                            ApiErrorHandler.handleFailure(
                                this,
                                binding.root,
                                result.throwable,
                                resources.getString(R.string.error_connect_register)
                            )
                        }
                    }
                }
            })

        //mShowProgressBar property of UserViewModel
        userViewModel.mShowProgressBar.observe(this, Observer { showProgressBar ->
            if (showProgressBar) {
                binding.progressbar.visibility = View.VISIBLE
            } else {
                binding.progressbar.visibility = View.GONE
            }
        })

    }  //end of register user

    //Create an alert box for this popup message
    fun popupMessage(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setTitle(getString(R.string.register_popup_title))
        // The single button and cancelling (back or outside tap) both lead to nextLevel, so after
        // a successful register the user always moves on.
        builder.setNegativeButton(
            getString(R.string.register_popup_button_yes), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    //which — Index of the button that was clicked. This will be either BUTTON_POSITIVE, BUTTON_NEGATIVE, or BUTTON_NEUTRAL.
                    dialogInterface.dismiss()
                   nextLevel()
                }
            })
            .setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface) {
                    nextLevel()
                }
            })
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun nextLevel() {
        val intent = Intent(this, CheckActivity::class.java)
        // CheckActivity reads the remoteValue extra; this screen always passes 0.
        intent.putExtra("remoteValue", 0)
        startActivity(intent)
    }

    private fun backButtonHandler() {
        // go back to login page
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }


}
