/*
 * Lists the distinct parts among the favorite questions in Globals.bankTestFavoriteList whose
 * chapter id equals Globals.bankTestChapterId. partCustom filters and de-duplicates them with
 * indexOfPart, then binds the result to a right-to-left list. An empty favorite list returns
 * straight to the favorite chapters screen; favorites with no matching part show a dialog first.
 * The back key and both dialog outcomes use backButtonHandler.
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

import java.util.ArrayList;
import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestFavoriteParts;
import bralelix.com.puzzleino.model.BankTestFavoritePart;
import bralelix.com.puzzleino.model.BankTestFavoriteQuestion;

public class BankTestFavoritePartsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterRecyclerBankTestFavoriteParts adapterRecycler;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_favorite_parts);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();
        // The title extends the favorite chapters breadcrumb with
        // Globals.bankTestFavoriteChapterTitle.
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button) + " > " + Globals.bankTestModeTitle + " > " + Globals.bankTestList.get(Globals.bankTestPackageIndex).title + " > " + Globals.bankTestFavoriteLessonTitle + " > " + Globals.bankTestFavoriteChapterTitle);
        partCustom(Globals.bankTestFavoriteList);

    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    public void partCustom(List<BankTestFavoriteQuestion> data) {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutFrozen(true);

        // No favorites at all means going back without a message. Favorites outside this chapter
        // get the dialog instead.
        if (data.size() > 0) {
            // distinct parts of the selected chapter
            List<BankTestFavoritePart> dataPart = new ArrayList<>();
            // Bounded by Globals.bankTestFavoriteList while also reading data at index i; onCreate
            // passes that same list.
            for (int i = 0; i < Globals.bankTestFavoriteList.size(); i++) {
                // Only the chapter id is compared, not the lesson or package. For example,
                // favorites in chapter 4 with part ids 11, 11 and 12 give parts 11 and 12, in
                // encounter order.
                if (Globals.bankTestChapterId == Globals.bankTestFavoriteList.get(i).part.chapter.id && indexOfPart(dataPart, data.get(i).part.id) == -1) {
                    dataPart.add(data.get(i).part);
                }
            }

            if (dataPart.size() > 0) {
                adapterRecycler = new AdapterRecyclerBankTestFavoriteParts(dataPart, context);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                recyclerView.setAdapter(adapterRecycler);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                popupMessage(getResources().getString(R.string.alert_not_favorite));
            }
        } else {
            backButtonHandler();
        }

        progressBar.setVisibility(View.GONE);
    }

    // index of the part with the given id, or -1
    private int indexOfPart(List<BankTestFavoritePart> list, int id) {
        // Linear scan over the parts collected so far, returning the first position whose id
        // matches.
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).id == id) return i;
        }

        return -1;
    }

    /**
     * The confirm button and cancelling both call backButtonHandler, so closing the dialog always
     * returns to the favorite chapters screen.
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
     * The new chapters activity rebuilds its list from the same Globals favorites without fetching
     * them again.
     */
    public void backButtonHandler() {
        startActivity(new Intent(context, BankTestFavoriteChaptersActivity.class));
        finish();
    }
}
