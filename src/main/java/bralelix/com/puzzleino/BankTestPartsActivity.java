/*
 * Lists the parts of the chapter chosen on earlier screens and marks each part with the user's
 * score. Both the breadcrumb title and the part list index Globals.bankTestList with
 * bankTestPackageIndex, bankTestLessonIndex and bankTestChapterIndex, so all three must be valid
 * before onCreate runs. bankTestParts requests the user's status with the stored token, resets the
 * score of every part, copies scores over from matching exam results, and passes the same list to
 * partsCustom for display. An "Unauthenticated." error opens LoginActivity, other errors show a
 * toast, and a network failure shows an Alert. Back navigation goes to BankTestChaptersActivity.
 */
package bralelix.com.puzzleino;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestParts;
import bralelix.com.puzzleino.model.BankTestParts;
import bralelix.com.puzzleino.model.ExamResults;
import bralelix.com.puzzleino.model.Status;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTestPartsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AdapterRecyclerBankTestParts adapterRecycler;
    private int lessonIndex;
    /**
     * Holds the exam results from the most recent successful status reply; it is overwritten on
     * each success and read only inside that callback.
     */
    private List<ExamResults> exam_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_parts);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        menu();
        // Each segment walks one level deeper into the cached tree, so a missing package, lesson
        // or chapter at any stored index fails here, before any request is made.
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button)
                +" > "+Globals.bankTestModeTitle
                +" > "+Globals.bankTestList.get(Globals.bankTestPackageIndex).title
                +" > "+Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).title
                +"  >  "+Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).title);
        bankTestParts();
    }


    @Override
    public void onBackPressed() {
        backButtonHandler();
    }


    public void bankTestParts() {
        progressBar.setVisibility(View.VISIBLE);

        APIInterface apiService = APIclient.getClient().create(APIInterface.class);
        Call<Status> call = apiService.status(Globals.token);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    // The results come from the data field of the Status body.
                    exam_results = response.body().data.exam_results;
                    // This is the cached list itself, not a copy, so the scores written below stay
                    // in Globals.bankTestList after this screen closes.
                    List<BankTestParts> partsList=Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).chapters.get(Globals.bankTestChapterIndex).parts;

                    // Scores are cleared first so that a part with no matching result shows 0
                    // rather than a value left over from an earlier visit.
                    for (int i=0; i<partsList.size(); i++){
                        partsList.get(i).trueAnswer=0;
                    }
                    // copy the score of each finished part (type 1) onto the matching part
                    for (int f=0; f<exam_results.size(); f++){
                        // Results without a part are skipped before the part id is read.
                        if (exam_results.get(f).part!=null){
                            if (exam_results.get(f).type==1){
                                for (int i=0; i<partsList.size(); i++){
                                    // Each match overwrites the earlier one, so when several type
                                    // 1 results share a part, the later one wins. For example,
                                    // results for part 5 with true counts 3 and then 7 leave that
                                    // part's trueAnswer at 7.
                                    if (exam_results.get(f).part.id==partsList.get(i).id){
                                        partsList.get(i).trueAnswer=exam_results.get(f)._true;
                                    }
                                }
                            }
                        }
                    }
                    // Rendered only after every score has been applied, so the adapter receives
                    // the final values; the bar is hidden after partsCustom returns.
                    partsCustom(partsList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is expected to be a JSON object with a message field. Any
                        // other shape or a missing field throws a RuntimeException that is caught
                        // below.
                        String errorMessage = response.errorBody().string();
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(errorMessage).getAsJsonObject();
                        String errorMes = json.get("message").toString();
                        // toString keeps the JSON quotes, so the expected text includes escaped
                        // quote marks.
                        if (errorMes.equals("\"Unauthenticated.\"")) {
                            Intent i = new Intent(context, LoginActivity.class);
                            i.putExtra("login_hide", true);
                            // This activity is not finished, so it stays beneath the login screen.
                            startActivity(i);
                        } else {
                            Toast.makeText(context, getString(R.string.error_connect_target), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_target), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(BankTestPartsActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }


    public void partsCustom(List<BankTestParts> partsList) {
        // Unlike the packages screen, this method does not touch the progress bar; its caller
        // hides the bar.
        recyclerView.setLayoutFrozen(true);
        if (partsList.size() > 0) {
            adapterRecycler = new AdapterRecyclerBankTestParts(partsList, context);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            // An empty chapter opens a dialog instead of a blank list, and both of the dialog's
            // exits return to the chapters screen.
            popupMessage(getResources().getString(R.string.alert_not_category));
        }
    }


    public void popupMessage(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton("تأیید", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                backButtonHandler();
            }
        });

        // Cancelling with the back key or an outside touch goes back the same way as the button.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backButtonHandler();

            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }


    /**
     * Starts a new BankTestChaptersActivity and finishes this activity.
     */
    public void backButtonHandler() {
        // Finishing removes this screen, so returning to the parts of another chapter creates a
        // fresh instance that fetches the status again.
        Intent intent = new Intent(context, BankTestChaptersActivity.class);
        startActivity(intent);
        finish();
    }


}
