/*
 * Shows the general tests fetched from the server in a right-to-left list. onCreate binds the
 * views, sets the shared Globals.computingClickable flag to true and calls categoryCustom, which
 * enqueues a tick request carrying Globals.token. Its callback hides the progress bar and then
 * does one of three things: builds the adapter, shows a toast for an unsuccessful status, or on a
 * network failure shows the exception text and an Alert. The back key and backButtonHandler both
 * lead to BankTestTypeActivity.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestGeneral;
import bralelix.com.puzzleino.model.GeneralTests;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTestGeneralActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AdapterRecyclerBankTestGeneral adapterRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_general);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        menu();
        viewTitlesActivity(getResources().getString(R.string.title_general_tests_button));
        Globals.computingClickable = true;
        // Runs after the view lookups above because both callbacks touch progressBar and
        // recyclerView.
        categoryCustom();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so leaving this screen starts BankTestTypeActivity
        // and finishes this one.
        backButtonHandler();
    }


    public void categoryCustom() {
        progressBar.setVisibility(View.VISIBLE);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<List<GeneralTests>> call = apiInterface.tick(Globals.token);
        // Retrofit runs the request off the main thread and on Android delivers these callbacks on
        // the main thread, which is why the views can be changed inside them.
        call.enqueue(new Callback<List<GeneralTests>>() {
            @Override
            public void onResponse(Call<List<GeneralTests>> call, Response<List<GeneralTests>> response) {
                // Hidden before the status check so the spinner clears on both the success and the
                // error branch.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<GeneralTests> generalTests = response.body();
                    // An empty list leaves the RecyclerView without an adapter and shows no
                    // message.
                    if (generalTests.size() > 0) {
                        adapterRecycler = new AdapterRecyclerBankTestGeneral(generalTests, context);
                        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        recyclerView.setAdapter(adapterRecycler);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                } else {
                    // Handles non-2xx replies; the error body is not read here, only a fixed
                    // message is shown.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_connect_general_tests),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<GeneralTests>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Shows the raw throwable text first, then builds an Alert from the
                // internet-status title, message and button strings.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(BankTestGeneralActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }
        });
    }



    /**
     * Starts a new BankTestTypeActivity and finishes this activity.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, BankTestTypeActivity.class);
        startActivity(intent);
        finish();
    }


}
