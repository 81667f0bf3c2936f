/*
 * Lists the lessons of the previously chosen package, taken from the in-memory
 * Globals.bankTestList rather than from the network. The title path joins the test-bank title,
 * Globals.bankTestModeTitle and the package title, so Globals.bankTestList and
 * Globals.bankTestPackageIndex must already be set when this screen starts. A package with no
 * lessons opens a dialog, and both of its exits go back to BankTestPackagesActivity, as the back
 * key does.
 */
package bralelix.com.puzzleino;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestLessons;
import bralelix.com.puzzleino.model.BankTestLessons;

public class BankTestLessonsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AdapterRecyclerBankTestLessons adapterRecycler;
    private int packageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_lessons);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        menu();
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button)
                +" > "+Globals.bankTestModeTitle
                +" > "+Globals.bankTestList.get(Globals.bankTestPackageIndex).title);
        // The package index is read from Globals, the same index used for the title above, so the
        // title and the list describe the same package.
        lessonsCustom(Globals.bankTestPackageIndex);
    }


    @Override
    public void onBackPressed() {
        backButtonHandler();
    }


    public void lessonsCustom(int packageIndex) {
        // The data is local, so the bar is shown and hidden within this one call and ends hidden
        // before the screen is drawn.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutFrozen(true);
        List<BankTestLessons> lessons=Globals.bankTestList.get(packageIndex).lessons;

        // An empty list routes to popupMessage instead of leaving a blank screen.
        if (lessons.size() > 0) {
            adapterRecycler = new AdapterRecyclerBankTestLessons(lessons, context);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            popupMessage(getResources().getString(R.string.alert_not_category));
        }
        progressBar.setVisibility(View.GONE);
    }


    public void popupMessage(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        // The dialog has one button; pressing it dismisses the dialog and then navigates back.
        alertDialog.setNegativeButton("تأیید", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                backButtonHandler();
            }
        });

        // Cancelling with the back key or an outside touch also navigates back, so neither way of
        // closing leaves the user on the empty list.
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
     * Starts a new BankTestPackagesActivity and finishes this activity.
     */
    public void backButtonHandler() {
        // Starting the packages screen and finishing this one removes this screen from the back
        // stack.
        Intent intent = new Intent(context, BankTestPackagesActivity.class);
        startActivity(intent);
        finish();
    }


}
