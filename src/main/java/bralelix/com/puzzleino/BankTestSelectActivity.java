/*
 * Lets the user pick how many questions to draw from the selected bank-test part and whether to
 * shuffle them, then fetches those questions and opens the question screen. The part is located
 * through the shared Globals indices (package, lesson, chapter, part) into Globals.bankTestList,
 * so these must be set before this screen starts. Both the keyboard's Done key and the submit
 * button go through submitButtonClicked, which checks the count and calls testStart. testStart
 * sends an asynchronous Retrofit request and, on success, stores the result in
 * Globals.questionsList before starting BankTestQuestionsActivity. In "readyBankTest" mode the
 * whole bank is requested at once and the input form is hidden.
 */
package bralelix.com.puzzleino;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import bralelix.com.puzzleino.model.Questions;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTestSelectActivity extends BaseActivity {
    private CheckBox randomCheckBox;
    private EditText textInputNumber;
    /**
     * questionsBankCount is the upper bound for a requested count; partId identifies the part sent
     * to the server. Both are read from the selected part in onCreate.
     */
    private int questionsBankCount, partId;
    private Button submit_button;
    private TextView title1;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates and the global visible rect are both in screen space, so they
                // can be compared directly.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_select);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        progressBar = findViewById(R.id.progressbar);
        textInputNumber = (EditText) findViewById(R.id.textInputNumber);
        textInputNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL is what a hardware Enter key reports, so both Enter and the Done action
                // submit. Returning true stops the IME from also handling Done, while other
                // actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                   submitButtonClicked();
                    handled = true;
                }
                return handled;
            }
        });
        submit_button = (Button) findViewById(R.id.submit_button);
        randomCheckBox = (CheckBox) findViewById(R.id.randomCheckBox);
        title1 = (TextView) findViewById(R.id.bankTestSelect1);
        menu();
        // Each get() walks the shared indices, so an index outside its list throws here.
        // viewTitlesActivity keeps only the last two " > " segments of this breadcrumb.
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button)+" > "+ Globals.bankTestModeTitle+" > "+
                Globals.bankTestList.get(Globals.bankTestPackageIndex).title+ " > "+
                Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).title +"  >  "+
                Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).title +"  >  "+
                Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).parts.get(Globals.bankTestPartIndex).title);
        questionsBankCount = Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).parts.get(Globals.bankTestPartIndex).questions_bank_count;
        partId = Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).parts.get(Globals.bankTestPartIndex).id;
        // Shows the bank size between two localized strings so the user knows the allowed maximum.
        String titleText = getResources().getString(R.string.banktest_select1_text) + " " +String.valueOf(questionsBankCount) +" " + getResources().getString(R.string.banktest_select2_text);
        title1.setText(titleText);
        textInputNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all the text on tap lets a new count replace the old one in a single
                // entry.
                textInputNumber.selectAll();
            }
        });
        // Ready mode offers no choice: the whole bank (questionsBankCount) is requested unshuffled
        // (random flag 0), and the form is hidden.
        if (Globals.bankTestMode.equals("readyBankTest")) {
            testStart(partId,questionsBankCount,0);
            relativeLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * randomInt is sent as a 0/1 flag. The progress bar stays visible until onResponse or
     * onFailure hides it.
     */
    private void testStart(int partId , int questionCount,int randomInt){
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiService =  APIclient.getClient().create(APIInterface.class);
        Call<List<Questions>> call = apiService.getQuestions(partId , questionCount , randomInt, Globals.token);
        call.enqueue(new Callback<List<Questions>>() {
            @Override
            public void onResponse(Call<List<Questions>> call, Response<List<Questions>> response) {
                if (response.isSuccessful()) {
                    // The questions reach the next screen through Globals rather than the Intent,
                    // so this assignment must happen before startActivity.
                    Globals.questionsList = response.body();
                    Intent myIntent = new Intent(context, BankTestQuestionsActivity.class);
                    startActivity(myIntent);
                } else {
                    String json = null;
                    try {
                        json = response.errorBody().string();
                        JsonParser jsonParser = new JsonParser();
                        // toString() on a JSON string element includes the quotes, which is why
                        // the comparison uses a quoted literal. An "Unauthenticated." message
                        // sends the user to LoginActivity with login_hide set, and any other
                        // message shows the generic error.
                        if(jsonParser.parse(json).getAsJsonObject().get("message").toString().equals("\"Unauthenticated.\"")){
                            Intent myIntent = new Intent(context, LoginActivity.class);
                            myIntent.putExtra("login_hide", true);
                            startActivity(myIntent);
                        }else{
                            Toast.makeText(context, getString(R.string.error_connect_target_edit), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_target_edit), Toast.LENGTH_LONG).show();
                    }
                }
                // The bar is hidden after either branch, including after starting another screen.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<List<Questions>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                // onFailure means no HTTP response was received, so the user sees the throwable
                // text and the internet-check Alert.
                Alert alert = new Alert(BankTestSelectActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }
    // button Select
    public void buttonClicked(View view) {
        AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        AlphaAnimation buttonUnClick = new AlphaAnimation(1F, 0.5F);
        // Only the submit button id is handled; any other view passed here does nothing.
        switch (view.getId()) {
            case R.id.submit_button:
                submitButtonClicked();
                break;
        }
    }

    private void submitButtonClicked(){
        int questionCount = 0;
        // Empty input stays 0, which then fails the range check below.
        if(!textInputNumber.getText().toString().isEmpty()){
            questionCount = Integer.valueOf(textInputNumber.getText().toString());
        }
        // The valid range is 1 to questionsBankCount inclusive. For example, with a bank of 40,
        // "40" passes, while "0" or "41" only shows the error toast.
        if ( questionCount > questionsBankCount || questionCount <=0) {
            Toast.makeText(context, getResources().getString(R.string.banktest_select3_text), Toast.LENGTH_LONG).show();
        }else{
            int random =0;
            // A checked box sends 1 (shuffled) and an unchecked box sends 0.
            if(randomCheckBox.isChecked())
                random = 1;
            // The text is parsed again here and gives the same value as questionCount.
            testStart(partId, Integer.valueOf(textInputNumber.getText().toString()), random);
        }
    }

    // popup message
    public void popupMessage(String msg) {
        // Both the confirm button and cancelling the dialog (back key or an outside tap) start
        // FilmListActivity, so leaving the dialog always navigates.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.congratulationsicon);
        builder.setTitle("Congratulations");
        builder.setNegativeButton(
                "تأیید",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent myIntent =  new Intent(context, FilmListActivity.class);
                        startActivity(myIntent);
                    }
                });

        // also navigate when the dialog is cancelled
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent myIntent =  new Intent(context, FilmListActivity.class);
                startActivity(myIntent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Back always starts BankTestPartsActivity with a new Intent and finishes this screen.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, BankTestPartsActivity.class);
        this.startActivity(intent);
        // finish() removes this screen from the back stack, so it is not shown again under
        // BankTestPartsActivity.
        finish();
    }
}
