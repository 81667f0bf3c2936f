/*
 * Fetches the user's favorite questions from the web service, stores them in
 * Globals.bankTestFavoriteList for the chapter and part screens, and lists the distinct lessons
 * among them that belong to package Globals.bankTestPackageId. categoriesFavoriteBankTest sends
 * the request with Globals.token. A success goes to categoryCustom, which de-duplicates with
 * indexOfLesson and fills a right-to-left list. An "Unauthenticated." error opens login; other
 * errors show a toast; a transport failure shows a toast and an Alert. The back key and dialog
 * outcomes go to the packages screen.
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
import java.util.ArrayList;
import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestFavoriteLessons;
import bralelix.com.puzzleino.model.BankTestFavoriteLesson;
import bralelix.com.puzzleino.model.BankTestFavoriteQuestion;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTestFavoriteLessonsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterRecyclerBankTestFavoriteLessons adapterRecycler;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_favorite_lessons);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button) + " > " + Globals.bankTestModeTitle + " > " + Globals.bankTestList.get(Globals.bankTestPackageIndex).title);
        // Runs on every creation, so each visit to this screen fetches the favorites anew.
        categoriesFavoriteBankTest();

    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Shows the bar and freezes the list, then returns at once; the result arrives later in the
     * callback.
     */
    private void categoriesFavoriteBankTest() {
        progressBar.setVisibility(View.VISIBLE);
        // categoryCustom, an error response and a failure hide the bar. setAdapter in
        // categoryCustom also lifts this freeze.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        retrofit2.Call<List<BankTestFavoriteQuestion>> call = apiInterface.bankTestFavorite(Globals.token);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so touching views there is allowed.
        call.enqueue(new Callback<List<BankTestFavoriteQuestion>>() {
            @Override
            public void onResponse(Call<List<BankTestFavoriteQuestion>> call, Response<List<BankTestFavoriteQuestion>> response) {
                if (response.isSuccessful()) {
                    // The full unfiltered list is stored before filtering because the chapter and
                    // part screens filter it again by their own ids.
                    Globals.bankTestFavoriteList = response.body();
                    categoryCustom(Globals.bankTestFavoriteList);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Reading the error body can throw IOException. Unparseable JSON, a
                        // non-object body or a missing "message" key throw RuntimeExceptions, and
                        // all of these end in the same generic toast.
                        String strErrorMessage = response.errorBody().string();
                        JsonObject jsonObject = new JsonParser().parse(strErrorMessage).getAsJsonObject();

                        // JsonElement.toString keeps the JSON quotes, so a message of
                        // Unauthenticated. becomes "\"Unauthenticated.\"", which is why the
                        // comparison string includes the quotes.
                        String errorMessage = jsonObject.get("message").toString();
                        if (errorMessage.equals("\"Unauthenticated.\"")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("login_hide", true);
                            // This activity is not finished here, so it stays behind the login
                            // screen.
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, getString(R.string.error_connect_banktest_pack), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_banktest_pack), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<BankTestFavoriteQuestion>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Shows the raw exception text as a toast, then builds an Alert with the
                // internet-status title, message and button labels.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(BankTestFavoriteLessonsActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    /**
     * Does not show the progress bar itself; the caller has already made it visible, and this
     * method hides it on every path.
     */
    public void categoryCustom(List<BankTestFavoriteQuestion> data) {

        // Unlike the chapter and part screens, an empty favorite list here shows the dialog rather
        // than going back silently.
        if (data.size() > 0) {
            // distinct lessons of the selected package
            List<BankTestFavoriteLesson> dataLesson = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Matches on the lesson's package_id and keeps the first lesson object per id. For
                // example, package 3 favorites under lessons 8, 8 and 9 give lessons 8 and 9.
                if (Globals.bankTestPackageId == data.get(i).part.chapter.lesson.package_id && indexOfLesson(dataLesson, data.get(i).part.chapter.lesson.id) == -1) {
                    dataLesson.add(data.get(i).part.chapter.lesson);
                }
            }

            if (dataLesson.size() > 0) {
                adapterRecycler = new AdapterRecyclerBankTestFavoriteLessons(dataLesson, context);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                recyclerView.setAdapter(adapterRecycler);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                popupMessage(getResources().getString(R.string.alert_not_favorite));
            }
        } else {
            popupMessage(getResources().getString(R.string.alert_not_favorite));
        }
        progressBar.setVisibility(View.GONE);
    }

    // index of the lesson with the given id, or -1
    private int indexOfLesson(List<BankTestFavoriteLesson> list, int id) {
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).id == id) return i;
        }

        return -1;
    }

    /**
     * Both closing paths call backButtonHandler, so dismissing the dialog always leaves for the
     * packages screen.
     */
    public void popupMessage(String msg) {
        AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setMessage(msg);
        popDialog.setNegativeButton(
                "تأیید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        backButtonHandler();
                    }
                });
        popDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                backButtonHandler();
            }
        });
        popDialog.create().show();
    }

    /**
     * Starts a new packages activity and finishes this one, so it does not stay on the back stack.
     */
    public void backButtonHandler() {
        startActivity(new Intent(context, BankTestPackagesActivity.class));
        finish();
    }

}
