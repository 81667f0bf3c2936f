/*
 * Shows one image, whose path comes from the intent extras, in a zoomable PhotoView loaded through
 * Glide, and titles the screen from the same extras. When extras are missing, imagePath and
 * titleActivity keep their initial values and viewTitlesActivity isn't called.
 */
package bralelix.com.puzzleino;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class ShowImageActivity extends BaseActivity {

    String imagePath = "", titleActivity = "";
    Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        menu();
        extras = getIntent().getExtras();

        if (extras != null) {
            imagePath = extras.getString("path_value");
            titleActivity = extras.getString("title_value");
            viewTitlesActivity(titleActivity);
        }

        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);
        Glide.with(this).load(imagePath).into(photoView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void backButtonHandler() {

    }
}
