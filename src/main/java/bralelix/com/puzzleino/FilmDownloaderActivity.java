/*
 * Shows the film downloader layout with the shared menu; back presses are intercepted, and
 * backButtonHandler does nothing with them.
 */
package bralelix.com.puzzleino;

import android.os.Bundle;

public class FilmDownloaderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_downloader);
        menu();


    }
    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    public void backButtonHandler() {
        // Back navigation does nothing on this screen
    }

}
