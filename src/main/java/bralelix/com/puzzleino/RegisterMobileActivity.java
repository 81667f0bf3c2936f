/*
 * Asks for a mobile number, checks its format locally, and sends it to the web service to start
 * verification. The keyboard done action and the confirm button both go through validation, which
 * calls mobileCall only when isValidMobileId passes. On success, or when the server reports that
 * an earlier code is still valid, the number is stored in Globals.mobileRegister and
 * RegisterMobileVerificationActivity is started. Other server errors are matched by their text and
 * shown as toasts.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;

import java.io.IOException;

import bralelix.com.puzzleino.model.Mobile;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterMobileActivity extends BaseActivity {

    private Button confirmMobile_button, exitInButton;
    private EditText mobileIdEditText;
    private ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile);


        progressBar = findViewById(R.id.progressbar);
        mobileIdEditText=findViewById(R.id.mobileBox);
        mobileIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is what the enter key on a hardware keyboard sends, so it submits the
                // same as the done action. Returning true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)) {
                    validation();
                    return true;
                }
                return false;

            }
        });

        confirmMobile_button = findViewById(R.id.confirmMobile_button);
        confirmMobile_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });

        exitInButton = findViewById(R.id.exit_in_button);
        exitInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finishAffinity();
                System.exit(0);
            }
        });


    }

    /**
     * A simple controller method to ensure that we do not have invalid values
     */
    private void validation() {
        if (isValidMobileId(mobileIdEditText.getText().toString())) {
               mobileCall(mobileIdEditText.getText().toString());

            }else{
            // Bad formats never reach the server; the field just shows a fixed error.
            mobileIdEditText.setError("شماره تلفن همراه خود را به صورت صحیح وارد نمایید.");
        }

    }

    /**
     * Sends the mobile number to the webService
     * @param mobileId the mobile number to register
     */
    private void mobileCall(final String mobileId) {
        progressBar.setVisibility(View.VISIBLE);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<Mobile> call = apiInterface.mobileCall(mobileId);
        call.enqueue(new Callback<Mobile>() {
            @Override
            public void onResponse(Call<Mobile> call, Response<Mobile> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Mobile mobile = response.body();
                    String msg = mobile.msg;
                    String data = mobile.data;
                    // The number is saved before moving on because the verification screen sends
                    // Globals.mobileRegister along with the code.
                    Globals.mobileRegister = mobileId;
                    Intent intent = new Intent(context, RegisterMobileVerificationActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // The error body can be read only once, so it is kept in errorString for
                        // all the checks below.
                        String errorString = response.errorBody().string();
                        JsonParser parser = new JsonParser();
                        // The parse result is ignored; the call matters only because a body that
                        // isn't valid JSON throws a runtime exception, which ends in the generic
                        // error toast below.
                        parser.parse(errorString);

                        // Errors are told apart by searching the raw body for the server's exact
                        // message text, so any change in that wording falls through to the generic
                        // branch.
                        if (errorString.contains("The mobile has already been taken.")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_mobile_register), Toast.LENGTH_LONG).show();
                            mobileIdEditText.setError(getString(R.string.error_mobile_register));
                        } else if (errorString.contains("Previous verificatin code is valid yet:")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_mobile_register_2), Toast.LENGTH_LONG).show();
                            mobileIdEditText.setError(getString(R.string.error_mobile_register_2));
                            Globals.mobileRegister = mobileId;
                            Intent intent = new Intent(context, RegisterMobileVerificationActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_invalid_mobile_register), Toast.LENGTH_LONG).show();
                        }

                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.error_invalid_mobile_register), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Mobile> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(RegisterMobileActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }
        });
    }

    /**
     * A method for checking the correct format of the mobile number
     * @param mobileId the mobile number to check
     * @return true if the number has the expected format
     */
    private boolean isValidMobileId(String mobileId) {
        // matches needs the whole string to fit: 09 followed by exactly nine digits, 11 characters
        // in all. So 09123456789 passes, while 9123456789 and 091234567890 fail.
        if (mobileId.matches("09\\d{9}")) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the registration flow and returns to LoginActivity, finishing this screen.
        backButtonHandler();

    }

    public void backButtonHandler() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
