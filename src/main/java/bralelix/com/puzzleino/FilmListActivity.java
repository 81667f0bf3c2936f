/*
 * Lists the films of lesson Globals.lessonsIndex within package Globals.packagesIndex, taken from
 * the in-memory Globals.packagesFilmList. Both indices and that list must be set before this
 * screen starts. The popup in BankTestSelectActivity also leads here. Back opens
 * FilmLessonsActivity without finishing this screen.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerFilmList;

public class FilmListActivity extends BaseActivity {
    private AdapterRecyclerFilmList adapterRecycler;
    private TextView question;
    private RecyclerView recyclerView;
    private int numberSectionsSum;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_list);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        question = findViewById(R.id.question);
        menu();
        // viewTitlesActivity trims this three-part breadcrumb to its last two parts, so "Films > P
        // > L" is shown as "P > L".
        viewTitlesActivity(getResources().getString(R.string.title_films_button) +" > "+ Globals.packagesFilmList.get(Globals.packagesIndex).title+" > "+Globals.packagesFilmList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).title);
        filmsList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    public void filmsList(){
        // Films come directly from the selected lesson in Globals; the adapter receives this
        // activity as its context.
        adapterRecycler = new AdapterRecyclerFilmList(Globals.packagesFilmList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).films,context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        this.recyclerView.setAdapter(adapterRecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // No request is made, so the progress bar is hidden as soon as the list is bound.
        progressBar.setVisibility(View.GONE);
    }

    public void backButtonHandler() {
        Intent intent = new Intent(context, FilmLessonsActivity.class);
        // No finish() here, so this screen stays on the back stack under FilmLessonsActivity.
        this.startActivity(intent);
    }
}
