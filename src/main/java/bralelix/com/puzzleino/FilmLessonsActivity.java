/*
 * Lists the lessons of the film package at Globals.packagesIndex in a right-to-left RecyclerView.
 * Globals.packagesFilmList must hold that package before this screen starts, because onCreate
 * reads it for both the title and the list. Back opens FilmPackagesActivity without finishing this
 * screen.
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

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerFilmLessons;

/**
 * Film Lessons Activity
 */
public class FilmLessonsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView question;
    private ProgressBar progressBar;
    private AdapterRecyclerFilmLessons adapterRecycler;
    private int numberCoursesSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_lessons);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        question = findViewById(R.id.question);
        menu();
        // The breadcrumb is the films title followed by the package title.
        viewTitlesActivity(getResources().getString(R.string.title_films_button) +" > "+ Globals.packagesFilmList.get(Globals.packagesIndex).title);
        lessonsReader();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    //  Show the lessons of the selected package
    public void lessonsReader(){
        // The adapter receives the package's lesson list directly from Globals and this activity
        // as its context.
        adapterRecycler = new AdapterRecyclerFilmLessons(Globals.packagesFilmList.get(Globals.packagesIndex).lessons,context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The list is laid out right to left.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        this.recyclerView.setAdapter(adapterRecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The data is already in memory, so the progress bar is hidden as soon as the adapter is
        // set.
        progressBar.setVisibility(View.GONE);
    }
    public void backButtonHandler() {
        Intent intent = new Intent(context, FilmPackagesActivity.class);
        // There is no finish() here, so this screen stays on the back stack under
        // FilmPackagesActivity.
        this.startActivity(intent);
    }
}
