package bralelix.com.puzzleino;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.IOException;

import bralelix.com.puzzleino.model.Films;

public class FilmPlayerActivity extends BaseActivity {
    /**
     * Static so the static runServer() and the callbacks can reach the current film. onCreate
     * overwrites it each time the screen opens.
     */
    private static Films film;
    /**
     * This activity instance, set in onCreate and handed to the StreamServer when runServer()
     * creates one.
     */
    private static Context serverContext;
    private ProgressBar progressBar;
    private WebView webview;
    private HorizontalScrollView horizontalScrollView;
    private Button showVideo;
    private ProgressDialog progressDialog;
    /**
     * While false, backButtonHandler() ignores back presses and the dialog's Cancel. It turns true
     * once playback starts, a download fails, or the path check rejects the file.
     */
    private boolean allowBack = false;
    /**
     * PRDownloader id of the current download; it is 0 before any download and after a cancel or
     * error.
     */
    int downloadID;
    TextView question;
    /**
     * Remote source of the film, built in onCreate from the first download link.
     */
    private String fileUrl = "";
    private String fileName = "";
    /**
     * Request code for the permission asked before deleting, told apart in
     * onRequestPermissionsResult from the video request code.
     */
    private static final int REQUEST_CODE_READ_STORAGE_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //screen shot disabled
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_film_player);

        // cast views
        progressBar = this.findViewById(R.id.progressbar);
        serverContext = this;
        // Assumes the list and all three indices were set before this screen opened. A missing
        // list or an index out of range throws here.
        film = Globals.packagesFilmList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).films.get(Globals.filesIndex);
        fileName = film.file.hash;
        // For example, first link L, folder f1 and hash ab12 give L/f1/ab12, while the local copy
        // is named by the hash alone.
        fileUrl = Globals.downloadingLinkArray.get(0) + "/" + film.file.folder + "/" + fileName;
        horizontalScrollView = this.findViewById(R.id.horizontalScrollView);
        question = this.findViewById(R.id.question);

        // set question title
        question.setText(film.title);
        progressBar.setVisibility(View.VISIBLE);

        // Set before playMovie() can run, since runServer() builds a new StreamServer from this
        // key.
        Globals.VIDEO_DECODE_KEY = film.password;

        //run menu
        menu();

        //set title on top bar
        viewTitlesActivity(getResources().getString(R.string.title_films_button) + " > " + Globals.packagesFilmList.get(Globals.packagesIndex).title + " > " + Globals.packagesFilmList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).title);

        // check for download or run again
        if (film.statusDownload)
            playMovie();
        else {
            allowBack = false;
            downloadFile_fun();
        }

        // The WebView is looked up after playback or a download has been started. This works
        // because both only touch it from delayed or asynchronous callbacks.
        webview = (WebView) findViewById(R.id.webview);

        // Interface android
        WebAppInterface wai = new WebAppInterface(this);
        wai.setCustomObjectListener(new WebAppInterface.MyCustomObjectListener()
        {
            @Override
            public void callbackOrientation(String msg)
            {
                // Any message other than these two exact strings is ignored.
                if(msg.equals("portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if(msg.equals("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            @Override
            public void callbackDelete() {
                // Moved to the UI thread because deleteFile_fun() changes views and loads into the
                // WebView, which must happen there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        deleteFile_fun();
                    }
                });
            }
        });
        // The page reaches wai as the JavaScript object AndroidApp.
        webview.addJavascriptInterface(wai, "AndroidApp");

        webview.setBackgroundColor(Color.TRANSPARENT);
        // MyChrome handles the player's fullscreen mode.
        webview.setWebChromeClient(new MyChrome());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning back to portrait asks the page to leave fullscreen through its
        // android.unFullscreen() function.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            unFullscreen();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    private void unFullscreen() {
        webview.evaluateJavascript("android.unFullscreen()", null);
    }

    private void playMovie() {
        // Back is allowed from here on, even before the delayed display.
        allowBack = true;
        runServer();
        //Run timer for show video
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms after playMovie(). Without the read permission, a request is made
                // instead, and onRequestPermissionsResult() shows the video.
                progressBar.setVisibility(View.GONE);
                if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO))
                    showVideo_fun();
            }
        }, 3000);
    }

    // Run stream server
    public static void runServer() {
        // Only one server exists per process and later calls reuse it, which is why
        // showVideo_fun() sets its key for each film. deleteFile_fun() drops a closed one.
        if (Globals.streamServer == null) {
            String path = Globals.PathRoot_URL;
            String movieFolder = Globals.movieFolder;
            String password = film.password;
            // The key is Globals.VIDEO_DECODE_KEY, which onCreate set from the film password,
            // passed together with Globals.VIDEO_BYTES_TO_DECODE.
            Globals.streamServer = new StreamServer(Globals.VIDEO_DECODE_KEY, Globals.VIDEO_BYTES_TO_DECODE, serverContext);
            Globals.streamServer.execute();
        }
    }

    // show video
    public void showVideo_fun() {
        String password = film.password;
        String path = Globals.PathRoot_URL + Globals.movieFolder + "/" + film.file.hash;
        File mediaFile = new File(path);
        // The file must resolve inside the movie folder and must either exist or be flagged as
        // downloaded. Otherwise nothing is loaded and the player stays empty.
        if (isInMovieFolder(mediaFile) && (mediaFile.exists() || film.statusDownload)) {
            String encodedURL = "http://127.0.0.1:" + StreamServer.mainPort + "/film" + mediaFile.getAbsolutePath();
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            Globals.streamServer.key = password;
            // index.html from the app's assets gets the stream URL as its path query parameter.
            webview.loadUrl("file:///android_asset/index.html?path=" + encodedURL);
            // The client is set after loadUrl(). The watermark is injected each time a page
            // finishes loading, through the page's android.watermark() function, with
            // Globals.mobile as its text.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.evaluateJavascript(
                            "android.watermark({" +
                                    "innerHTML: '" + Globals.mobile + "', " +
                                    "style: {" +
                                    "position: 'fixed', " +
                                    "top: '30%', " +
                                    "left: '30px', " +
                                    "color: 'rgb(105, 105, 105, 0.6)'" +
                                    "}" +
                                    "})", null);
                }
            });
        }
    }

    // delete file from local storage command
    public void deleteFile_fun() {
        String path = Globals.PathRoot_URL + Globals.movieFolder + "/" + film.file.hash;
        File deleteFile = new File(path);
        // Does nothing unless the file is inside the movie folder and exists.
        if (isInMovieFolder(deleteFile) && deleteFile.exists()) {

            //close server
            if (Globals.streamServer != null) Globals.streamServer.close();
            // The server is closed so the file is no longer being served when it is deleted.
            // Dropping it makes the next runServer() build a new one.
            Globals.streamServer = null;

            //clear the player
            progressBar.setVisibility(View.VISIBLE);
            // Loading an empty URL clears the player page so it stops requesting the file.
            webview.loadUrl("");

            //Run timer for delete
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1000 ms after the server is closed. Without the read permission, a
                    // request is made with the delete code, and a grant calls this method again.
                    progressBar.setVisibility(View.GONE);
                    if (haveReadStoragePermission(REQUEST_CODE_READ_STORAGE_DELETE))
                        if (deleteFile.delete()) {
                            // Clearing the flag makes the next opening of this film download it
                            // again.
                            film.statusDownload = false;
                            Toast.makeText(context, "فایل با موفقیت حذف شد.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "در حذف فایل مشکلی بوجود آمده است.", Toast.LENGTH_LONG).show();
                        }
                }
            }, 1000);
        }
    }

    //When permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls showVideo_fun() whatever the grant result; a granted delete request deletes again.
        if (requestCode == Globals.REQUEST_CODE_READ_STORAGE_VIDEO) {
            showVideo_fun();
        } else if (requestCode == REQUEST_CODE_READ_STORAGE_DELETE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            deleteFile_fun();
        }
    }

    //Check user permission
    public boolean haveReadStoragePermission(int accessCode) {
        // Below API 23 the permission is granted at install, so true is returned without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //request permission
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, accessCode);
                //no have permission
                return false;
            }
        }
        //have permission
        return true;
    }

    // buttons handler
    public void buttonClicked(View view) {
        // Fades the tapped view from full to half opacity as feedback; only the delete button has
        // an action.
        view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
        if (view.getId() == R.id.deleteFilmButton) {
            deleteFile_fun();
        }
    }

    //download a file
    private void downloadFile_fun() {
        // A call while a download is running pauses it, and a call while it is paused resumes it.
        // Otherwise a new download starts.
        if (Status.RUNNING == PRDownloader.getStatus(downloadID))
            PRDownloader.pause(downloadID);
        else if (Status.PAUSED == PRDownloader.getStatus(downloadID))
            PRDownloader.resume(downloadID);
        else {
            String path = Globals.PathRoot_URL + Globals.movieFolder;
            // Refuses a hash that would resolve outside the movie folder, ending with an error
            // toast and back allowed.
            if (!isInMovieFolder(new File(path, fileName))) {
                Toast.makeText(context, "خطا در دانلود فیلم", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                allowBack = true;
                return;
            }
            // The file is saved under its hash in the movie folder, the same path that
            // setStatusDownload() and showVideo_fun() check.
            downloadID = PRDownloader.download(fileUrl, path, fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    // A new progress dialog is created on each start or resume.
                    progressDialog_fun();
                }
            })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Resets the id so a later call starts a fresh download.
                            downloadID = 0;
                            progressDialog.setProgress(0);
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Computes a whole percent in long arithmetic before the cast. For
                            // example, 5,000,000 of 20,000,000 bytes gives 500,000,000 /
                            // 20,000,000 = 25.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            progressDialog.setProgress((int) progressPercent);
                        }
                    }).start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Marks the film downloaded so showVideo_fun() accepts it and the next
                            // opening plays without downloading.
                            film.statusDownload = true;
                            allowBack = true;
                            progressDialog.dismiss();
                            playMovie();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // Leaves back allowed and the id reset; no retry is made here.
                            downloadID = 0;
                            Toast.makeText(context, "خطا در دانلود فیلم", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            allowBack = true;
                        }
                    });
        }
    }

    //Verifying that a file lies inside the movie folder
    private static boolean isInMovieFolder(File file) {
        try {
            String base = new File(Globals.PathRoot_URL + Globals.movieFolder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void progressDialog_fun() {
        // Builds a 0 to 100 bar that back presses and outside taps cannot dismiss, so the Cancel
        // button is the only exit.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبرکنید. درحال دانلود فیلم . . .");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel sets allowBack first so backButtonHandler() does not ignore it, then
                // cancels the download and leaves.
                allowBack = true;
                backButtonHandler();
            }
        });
        progressDialog.show();
    }

    //handler of menu keys
    public void backButtonHandler() {
        if (allowBack) {
            // Cancels the tracked download by id before leaving for FilmListActivity, even after a
            // finished download.
            PRDownloader.cancel(downloadID);
            startActivity(new Intent(context, FilmListActivity.class));
        }
    }

    /**
     * Shows the video element's fullscreen view over the whole window and restores the window
     * afterwards.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        public Bitmap getDefaultVideoPoster()
        {
            // Returns no poster when no fullscreen view is shown; otherwise a bitmap is decoded
            // from a fixed resource id.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(context.getResources(), 2130837573);
        }

        /**
         * Removes the fullscreen view and restores the UI visibility and orientation saved in
         * onShowCustomView. Only then does it tell the WebView that the view is hidden.
         */
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // A second show request while one view is up hides the current view instead of
            // stacking another.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saved here so onHideCustomView() can put the window back.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies a fixed set of system UI flags while the view is up; onHideCustomView()
            // restores the saved value.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
