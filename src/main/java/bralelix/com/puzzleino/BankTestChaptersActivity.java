/*
 * Shows the chapters of the lesson picked in shared Globals state (package index plus lesson
 * index) as a right-to-left list, or a dialog when that lesson has no chapters. onCreate builds
 * the breadcrumb title from the same Globals entries and then fills the list. Globals.bankTestList
 * must already hold a package and a lesson at those indices, or onCreate throws. The back key and
 * both dialog outcomes leave through backButtonHandler, which opens the lessons screen.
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

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestChapters;
import bralelix.com.puzzleino.model.BankTestChapters;

public class BankTestChaptersActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterRecyclerBankTestChapters adapterRecycler;
    private ProgressBar progressBar;
    private int lessonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_chapters);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();
        // The breadcrumb joins the test-bank label, the mode title, the package title and the
        // lesson title with " > ". It indexes bankTestList the same way chaptersCustom does.
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button) + " > " + Globals.bankTestModeTitle + " > " + Globals.bankTestList.get(Globals.bankTestPackageIndex).title + " > " + Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(Globals.bankTestLessonIndex).title);
        // The lesson index is passed in, but the package index is still read from Globals inside
        // chaptersCustom.
        chaptersCustom(Globals.bankTestLessonIndex);

    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Binds the chosen lesson's chapter list directly, with no copying or filtering. An empty list
     * gets the alert dialog instead of an adapter.
     */
    public void chaptersCustom(int lessonIndex) {
        progressBar.setVisibility(View.VISIBLE);
        // When the list is non-empty, setAdapter below lifts this freeze. In the empty case the
        // list stays frozen, but the dialog leads off this screen anyway.
        recyclerView.setLayoutFrozen(true);

        List<BankTestChapters> data = Globals.bankTestList.get(Globals.bankTestPackageIndex).lessons.get(lessonIndex).chapters;
        if (data.size() > 0) {
            adapterRecycler = new AdapterRecyclerBankTestChapters(data, context);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            // Forces right-to-left item layout whatever the device locale is.
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            popupMessage(getResources().getString(R.string.alert_not_category));
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Both the confirm button and cancelling the dialog (back key or outside tap) call
     * backButtonHandler, so any way of closing the dialog also leaves this screen.
     */
    public void popupMessage(String msg) {

        AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setMessage(msg);

        popDialog.setNegativeButton(
                "تأیید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before navigating so it does not outlive the
                        // finishing activity.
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
     * Opens the lessons screen as a new activity and finishes this one.
     */
    public void backButtonHandler() {
        startActivity(new Intent(context, BankTestLessonsActivity.class));
        finish();
    }
}
