/*
 * Shows the test-bank packages and caches them in Globals.bankTestList, which the lessons and
 * parts screens index into. onCreate calls bankTestPackages only when that cache is null.
 * Otherwise it renders the cached list directly, so after a successful load this screen makes no
 * further request. A successful reply is stored and then rendered by categoryCustom. An error
 * reply is parsed as JSON: the "Unauthenticated." message opens LoginActivity, and any other error
 * or parse failure shows a toast. An empty list and the back key both lead to
 * BankTestTypeActivity.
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

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestPackages;
import bralelix.com.puzzleino.model.BankTestPackages;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTestPackagesActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AdapterRecyclerBankTestPackages adapterRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_packages);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        menu();
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button));
        // A non-null cache skips the request even when it is empty; in that case categoryCustom
        // goes straight to the popup.
        if (Globals.bankTestList==null) categories();
        else categoryCustom(Globals.bankTestList);
    }


    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    private void allResult(View view) {
    }

    private void categories() {
        progressBar.setVisibility(View.VISIBLE);
        // The list stays frozen while the request is in flight; categoryCustom sets the adapter on
        // the success path.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiService = APIclient.getClient().create(APIInterface.class);

        Call<List<BankTestPackages>> call = apiService.bankTestPackages(Globals.token);
        call.enqueue(new Callback<List<BankTestPackages>>() {
            @Override
            public void onResponse(Call<List<BankTestPackages>> call, Response<List<BankTestPackages>> response) {
                if (response.isSuccessful())
                {
                    // Stored before rendering so the later screens index the same list object that
                    // is displayed here.
                    Globals.bankTestList = response.body();
                    categoryCustom(Globals.bankTestList);
                } else
                {
                    // Hidden here because categoryCustom, which hides the bar on success, is not
                    // reached on this branch.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is expected to be a JSON object with a message field. Any
                        // other shape, or a missing field, throws a RuntimeException that is
                        // caught below and falls back to the generic toast.
                        String errorMessage = response.errorBody().string();
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(errorMessage).getAsJsonObject();
                        // toString on a JsonElement keeps the JSON quotes. A message of
                        // Unauthenticated. therefore becomes the text with surrounding quotes,
                        // which is why the comparison includes escaped quote marks.
                        String errorMes = json.get("message").toString();
                        if (errorMes.equals("\"Unauthenticated.\"")) {
                            Intent i = new Intent(context, LoginActivity.class);
                            // This activity is not finished here, so it stays on the back stack
                            // behind the login screen.
                            i.putExtra("login_hide", true);
                            startActivity(i);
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
            public void onFailure(Call<List<BankTestPackages>> call, Throwable t) {
                // The layout stays frozen here.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(BankTestPackagesActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }
        });
    }


    /**
     * Called both from the network callback and from onCreate with the cached list. It also hides
     * the progress bar, which only matters on the network path.
     */
    public void categoryCustom(List<BankTestPackages> packagesList) {
        if (packagesList.size() > 0) {
            adapterRecycler = new AdapterRecyclerBankTestPackages(packagesList, context);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            // With no packages, the dialog's button and its cancel both call backButtonHandler.
            popupMessage(getResources().getString(R.string.alert_not_category));
        }
        progressBar.setVisibility(View.GONE);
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
        // Cancelling by the back key or an outside touch navigates the same way as the button, so
        // neither way of closing leaves an empty screen.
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
     * Starts BankTestTypeActivity and finishes this activity, so this screen is removed from the
     * back stack.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, BankTestTypeActivity.class);
        startActivity(intent);
        finish();
    }


}
