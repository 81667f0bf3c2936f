/*
 * Lists the distinct chapters among the favorite questions in Globals.bankTestFavoriteList that
 * belong to the lesson whose id is Globals.bankTestLessonId. chapterCustom filters and
 * de-duplicates them with indexOfChapter, then binds the result to a right-to-left list. An empty
 * favorite list sends the user straight back; favorites with no matching chapter show a dialog
 * instead. The back key and both dialog outcomes return to the favorite lessons screen, which is
 * where the favorite list is fetched and stored.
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

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerBankTestFavoriteChapters;
import bralelix.com.puzzleino.model.BankTestFavoriteChapter;
import bralelix.com.puzzleino.model.BankTestFavoriteQuestion;

public class BankTestFavoriteChaptersActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterRecyclerBankTestFavoriteChapters adapterRecycler;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_favorite_chapters);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();
        // The lesson part of the title comes from Globals.bankTestFavoriteLessonTitle rather than
        // from bankTestList.
        viewTitlesActivity(getResources().getString(R.string.title_testbank_button) + " > " + Globals.bankTestModeTitle + " > " + Globals.bankTestList.get(Globals.bankTestPackageIndex).title + " > " + Globals.bankTestFavoriteLessonTitle);
        chapterCustom(Globals.bankTestFavoriteList);

    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    public void chapterCustom(List<BankTestFavoriteQuestion> data) {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutFrozen(true);

        // No favorites at all means going back without any message. Favorites that lack only this
        // lesson get the dialog below.
        if (data.size() > 0) {
            // distinct chapters of the selected lesson
            List<BankTestFavoriteChapter> dataChapter = new ArrayList<>();
            // The loop is bounded by Globals.bankTestFavoriteList and reads both it and data at
            // index i. The two are the same list when called from onCreate.
            for (int i = 0; i < Globals.bankTestFavoriteList.size(); i++) {
                // Only the first chapter object seen for each id is kept, in encounter order. For
                // example, favorites in lesson 2 with chapter ids 5, 5 and 7, plus one in lesson
                // 3, give chapters 5 and 7.
                if (Globals.bankTestLessonId == Globals.bankTestFavoriteList.get(i).part.chapter.lesson.id && indexOfChapter(dataChapter, data.get(i).part.chapter.id) == -1) {
                    dataChapter.add(data.get(i).part.chapter);
                }
            }

            if (dataChapter.size() > 0) {
                adapterRecycler = new AdapterRecyclerBankTestFavoriteChapters(dataChapter, context);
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

    // index of the chapter with the given id, or -1
    private int indexOfChapter(List<BankTestFavoriteChapter> list, int id) {
        // Linear scan, so de-duplication costs one pass over the chapters collected so far for
        // each favorite.
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).id == id) return i;
        }

        return -1;
    }

    /**
     * The confirm button and cancelling both call backButtonHandler, so closing the dialog in any
     * way returns to the favorite lessons screen.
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
     * Starts a new favorite lessons activity, which fetches favorites again in its onCreate, and
     * finishes this one.
     */
    public void backButtonHandler() {
        startActivity(new Intent(context, BankTestFavoriteLessonsActivity.class));
        finish();
    }
}
