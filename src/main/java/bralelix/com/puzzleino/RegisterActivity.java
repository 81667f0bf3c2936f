/*
 * Collects the user's name, last name, city, school and grade after the mobile number has been
 * verified, and registers them with the web service. The sign-in click runs the text-field check
 * and the grade check. Only when both pass does registerUser send the request, built from
 * Globals.mobileRegister and the chosen spinner index. A successful reply copies the returned
 * account data into Globals and shows a dialog; confirming or cancelling it both lead to
 * CheckActivity.
 */
package bralelix.com.puzzleino;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import bralelix.com.puzzleino.model.User;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {


    Spinner gradeSpinner;
    /**
     * Set by editTextEmpty just before it returns an empty field, and read by the sign-in click
     * handler as the error text for that field.
     */
    public String alertMessage;

    private Button sign_in_button, exitInButton, exit_in_button;
    public EditText name, lastName, cityBox, schoolBox;
    /**
     * Holds the fields in the order they are checked, so the first empty one in this order is the
     * one that gets the error and the focus.
     */
    private ArrayList<EditText> editTextList;

    private ProgressBar progressBar;

    /**
     * spinnerPosition mirrors the spinner's selected index, and 0 is treated as no grade chosen.
     * The index itself is sent as the grade, so picking the third entry sends "2".
     */
    private int count = 0, spinnerPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        progressBar = findViewById(R.id.progressbar);
        name = findViewById(R.id.name);
        lastName = findViewById(R.id.lastName);
        cityBox = findViewById(R.id.cityBox);
        schoolBox = findViewById(R.id.schoolBox);
        sign_in_button = findViewById(R.id.sign_in_button);
        exit_in_button = findViewById(R.id.exit_in_button);


        /**
         * Add EditText to List and check it if is empty or filled
         */
        editTextList = new ArrayList<>();
        editTextList.add(name);
        editTextList.add(lastName);
        editTextList.add(cityBox);
        editTextList.add(schoolBox);

        /**
         *  Custom layouts for the spinner items
         */
        gradeSpinner = findViewById(R.id.gradeSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gradeSpinner_arrays, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gradeSpinner.setAdapter(adapter);


        // count is 0, so the spinner starts on its first entry, which validValueSpinner rejects
        // until the user picks another.
        gradeSpinner.setSelection(count);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
                // Only the index is kept; validValueSpinner and registerUser read it later.
                spinnerPosition = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks run before either result is tested, so the grade spinner is marked
                // red even when a text field is also empty.
                EditText emptyField = editTextEmpty();
                Spinner selectGrade = validValueSpinner();

                if (emptyField == null) {
                    if (selectGrade == null) {
                        registerUser();
                    }

                } else {

                    // Only the text-field error is shown here, because a missing grade was already
                    // marked on the spinner inside validValueSpinner.
                    emptyField.setError(alertMessage);
                    emptyField.requestFocus();
                }
            }
        });

        exitInButton = findViewById(R.id.exit_in_button);
        exitInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finishAffinity closes every activity in this task, and System.exit(0) then ends
                // the process.
                finishAffinity();
                System.exit(0);
            }
        });


    }


    /**
     * get list of editText and check that every field is filled
     * if one field is empty return it so an alert can be shown on it
     *
     * @return the first empty field, or null if all are filled
     */
    private EditText editTextEmpty() {
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editText = editTextList.get(i);
            String text = editText.getText().toString();
            // The error is cleared on each field as it is checked. Checking stops at the first
            // empty field, so fields after it keep any error from an earlier attempt.
            editText.setError(null);

            if (TextUtils.isEmpty(text)) {
                // The message is built from the field's hint, so each field in the list needs a
                // hint set, or toString on it would throw.
                alertMessage = "لطفا " + editText.getHint().toString() + " خود را وارد نمایید.";
                return editText;
            }
        }
        return null;
    }

    /**
     * check if spinner value selected from User
     *
     * @return the spinner if no grade was selected, otherwise null
     */

    private Spinner validValueSpinner() {
        if (spinnerPosition == 0) {
            // The cast relies on the spinner_item layout's view being a TextView. Its text is
            // replaced by a fixed red prompt and an empty error marker, which shows the error
            // icon.
            TextView requestFocusOnSpinner = (TextView) gradeSpinner.getSelectedView();
            requestFocusOnSpinner.setError("");
            requestFocusOnSpinner.setTextColor(getColor(R.color.red));
            requestFocusOnSpinner.setText("انتخاب");
            return gradeSpinner;

        } else {
            return null;
        }

    }




    /**
     * Call for registerUser to webService
     */
    private void registerUser() {
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);

        // Globals.mobileRegister, saved by RegisterMobileActivity, fills three of the arguments.
        // The grade goes as the spinner index in string form, and the fixed "1" and "1401" are
        // passed as they stand.
        Call<User> call = apiInterface.registerUser(Globals.mobileRegister, Globals.mobileRegister, name.getText().toString(), lastName.getText().toString(), Globals.mobileRegister, String.valueOf(spinnerPosition), "1", "1401", schoolBox.getText().toString(), cityBox.getText().toString());

        // enqueue sends the request in the background and calls back later; the progress bar shown
        // above is hidden again in both callbacks.
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    User user = response.body();

                    /**
                     * Save Value for use from anywhere
                     */

                    Globals.shPref = getSharedPreferences(Globals.MyPref, MODE_PRIVATE);
                    // This relies on a successful body carrying data. Each returned field is
                    // copied into Globals, and the stored password is the registered mobile number
                    // itself.
                    Globals.name = user.getData().first_name;
                    Globals.lastname = user.getData().last_name;
                    Globals.username = user.getData().username;
                    Globals.password = Globals.mobileRegister;
                    Globals.token = user.getData().api_token;
                    Globals.type = String.valueOf(user.getData().type);
                    Globals.mobile = String.valueOf(user.getData().mobile);
                    Globals.fieldNumber = user.getData().field;
                    // The success text has the registered mobile number appended to it.
                    popupMessage(getString(R.string.register_success_message) + " " + Globals.mobileRegister + " می باشد.");

                } else {
                    // A reply with an error status only gets a generic toast, and the user stays
                    // on this form.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_call_register), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Network or conversion failures show the throwable's text, then an Alert built
                // from the internet-status strings.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(RegisterActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));


            }
        });
    }

    public void popupMessage(String msg) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setTitle("ثبت نام");
        // Confirm and cancel both call nextLevel, so closing the dialog by cancelling it still
        // moves on to CheckActivity.
        alertDialog.setNegativeButton("تأیید",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        nextLevel();
                    }
                });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                nextLevel();
            }
        });

        alertDialog.create().show();

    }

    private void nextLevel() {
        Intent intent = new Intent(context, CheckActivity.class);
        // remoteValue 0 is passed to CheckActivity; this screen isn't finished, so it stays on the
        // back stack.
        intent.putExtra("remoteValue", 0);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Back starts LoginActivity and finishes this screen.
        backButtonHandler();

    }

    public void backButtonHandler() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
