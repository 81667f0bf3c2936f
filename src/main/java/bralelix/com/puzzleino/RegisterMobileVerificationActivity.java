/*
 * Takes the code sent to the registered mobile number and checks it with the web service while a
 * two-minute countdown runs on screen. validation only checks that the field isn't empty, then
 * mobileVerificationCall sends Globals.mobileRegister with the entered code. A reply whose data
 * equals 1 opens RegisterActivity, and any other value marks the field. When the countdown ends it
 * sets counter and shows textView2 as a way back to RegisterMobileActivity; until then, back does
 * nothing.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import bralelix.com.puzzleino.model.MobileCheck;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterMobileVerificationActivity extends BaseActivity {

    private Button confirmMobile_button, exitInButton;
    private EditText mobileIdEditText;
    private ProgressBar progressBar;
    TextView textView, textView2;
    /**
     * counter turns true only in onFinish, and backButtonHandler ignores back until then.
     */
    private Boolean counter = false;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile_verification);

        progressBar = findViewById(R.id.progressbar);
        mobileIdEditText = findViewById(R.id.mobileBox);
        mobileIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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


        textView = findViewById(R.id.textView);

        // The timer runs 120000 ms with a tick every 1000 ms, so the display counts down from two
        // minutes.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {

                NumberFormat f = new DecimalFormat("00");
                // For example, millisUntilFinished 95000 gives hour 0, min 1 and sec 35, shown as
                // 00:01:35. hour is always 0 here, since the timer never exceeds 120000 ms.
                long hour = (millisUntilFinished / 3600000) % 24;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                textView.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {
                counter = true;
                textView.setText("00:00:00");

                // textView2 is assigned after start() below, but onFinish fires two minutes later,
                // so the field is set by then.
                textView2.setVisibility(View.VISIBLE);

            }

        }.start();


        textView2 = findViewById(R.id.textView2);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a new RegisterMobileActivity without finishing this one, so the user can
                // ask for a new code.
                startActivity(new Intent(context, RegisterMobileActivity.class));


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void validation() {
        if (isValidMobileId()) {
            mobileVerificationCall();

        } else {
            mobileIdEditText.setError("کد ارسال شده به تلفن همراه خود را وارد نمایید.");
        }
    }

    /**
     * Sends the verification code to the webService
     */
    private void mobileVerificationCall() {
        progressBar.setVisibility(View.VISIBLE);

        Toast.makeText(context, "call", Toast.LENGTH_LONG).show();
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<MobileCheck> call = apiInterface.mobileVerificationCall(Globals.mobileRegister, mobileIdEditText.getText().toString());
        call.enqueue(new Callback<MobileCheck>() {
            @Override
            public void onResponse(Call<MobileCheck> call, Response<MobileCheck> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    MobileCheck mobile = response.body();
                    String msg = mobile.msg;

                    int data = mobile.data;
                    // Only data 1 counts as a correct code. Any other value is shown as an error
                    // on the field, while a reply with an error status gets a toast instead.
                    if (data == 1) {
                        startActivity(new Intent(context, RegisterActivity.class));

                    } else {
                        mobileIdEditText.setError(getString(R.string.error_register_mobile_verification));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_invalid_register_mobile_verification), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MobileCheck> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(RegisterMobileVerificationActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }
        });
    }

    /**
     * Only emptiness is checked; the code's length and content are left to the server.
     */
    private boolean isValidMobileId() {
        if (!TextUtils.isEmpty(mobileIdEditText.getText().toString())) {
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        backButtonHandler();

    }

    public void backButtonHandler() {
        // Until the countdown sets counter, back is swallowed and the screen stays; afterwards it
        // reopens RegisterMobileActivity and finishes this one.
        if (counter) {
            Intent intent = new Intent(context, RegisterMobileActivity.class);
            startActivity(intent);
            finish();

        }
    }


}
