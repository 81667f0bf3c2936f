/*
 * Shows one PDF from the selected package and lesson inside a WebView running a pdf.js viewer,
 * which a local StreamServer serves, downloading the file first when needed. onCreate picks the
 * item from Globals by the three stored indexes and builds its download URL from the first
 * download link. It then either loads the PDF or starts a PRDownloader download whose completion
 * calls loadPdf. loadPdf makes sure the shared server exists and waits three seconds; then, with
 * read permission, showPdf_fun gives the server this PDF's key and points the viewer at a local
 * URL for the file. allowBack keeps back navigation off while a download runs, and the fullscreen
 * button hides the bars until the next back press.
 */
package bralelix.com.puzzleino;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;

import bralelix.com.puzzleino.model.Films;

public class PdfPlayerActivity extends BaseActivity {

    private WebView webview;
    private ProgressBar progressBar;
    private LinearLayout topLinearLayout;
    private LinearLayout bottomLinearLayout;
    /**
     * Id of the current PRDownloader task. It is reset to 0 on cancel or error so the next
     * downloadFile_fun call starts a new download instead of pausing or resuming.
     */
    int downloadID;
    private String fileUrl = "";
    private String fileName = "";
    TextView question;
    TextView watermark;
    private Button showVideo;
    /**
     * The selected list entry itself, taken from Globals.packagesPdfList, so changes to its
     * statusDownload are also seen through that list.
     */
    private static Films pdf;
    /**
     * False while a download is pending. backButtonHandler ignores back until the download
     * finishes, fails or is cancelled from the dialog, or until the PDF loads.
     */
    private boolean allowBack = false;
    private ProgressDialog progressDialog;
    /**
     * Set to true by the fullscreen button; the next back press restores the bars instead of
     * leaving.
     */
    private boolean fullscreenWebView = false;
    private static final int REQUEST_CODE_READ_STORAGE_DELETE = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf_player);


        progressBar = findViewById(R.id.progressbar);
        topLinearLayout = findViewById(R.id.topLinearLayout);
        bottomLinearLayout = findViewById(R.id.bottomLinearLayout);

        // Globals.packagesIndex, lessonsIndex and filesIndex must point at a valid entry, and
        // packagesPdfList and downloadingLinkArray must be loaded, or these lookups throw.
        pdf = Globals.packagesPdfList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).pdfs.get(Globals.filesIndex);
        fileName = pdf.file.hash;
        // The download URL joins the first base link, the file's folder and its hash with slashes;
        // the file is saved locally under the same hash name.
        fileUrl = Globals.downloadingLinkArray.get(0) + "/" + pdf.file.folder + "/" + fileName;

        question = findViewById(R.id.question);
        question.setText(pdf.title);
        progressBar.setVisibility(View.VISIBLE);
        watermark = findViewById(R.id.watermark);
        // Set before runServer, because a newly built server takes its key from here.
        Globals.VIDEO_DECODE_KEY = pdf.password;

        menu();

        String title = getResources().getString(R.string.title_pdf_button)+" > "+
                Globals.packagesPdfList.get(Globals.packagesIndex).title+" > "+
                Globals.packagesPdfList.get(Globals.packagesIndex).lessons.get(Globals.lessonsIndex).title;
        viewTitlesActivity(title);

        // loadPdf touches webview only after a three-second delay, by which time the assignment at
        // the end of onCreate has run.
        if (pdf.statusDownload) loadPdf();

        else{
            // Blocks back until the download finishes, fails or is cancelled.
            watermark.setText("");
            allowBack = false;
            downloadFile_fun();
        }

        webview = findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // MyChrome handles the WebView's requests to show content full screen.
        webview.setWebChromeClient(new MyChrome());
    }

    @Override
    public void onBackPressed() {

        // There is no super call, so back is handled only by backButtonHandler.
        backButtonHandler();
    }

    /**
     * Enables back and makes sure the local server runs. After 3000 ms it hides the spinner and
     * shows the PDF if read permission is held; otherwise the permission is requested, and the
     * result handler calls showPdf_fun.
     */
    private void loadPdf() {
        allowBack = true;
        runServer();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
                    showPdf_fun();
                }
            }
        }, 3000);

    }


    public void runServer(){

        // The server lives in Globals and is created only when none is kept there. Later PDFs reuse
        // it, and only its key is replaced in showPdf_fun; deleteFile_fun drops a closed one.
        if (Globals.streamServer == null){

            String path = Globals.PathRoot_URL + Globals.pdfFolder;
            String password = pdf.password;

            // Built with the current key and Globals.VIDEO_BYTES_TO_DECODE, then execute is called
            // on it.
            Globals.streamServer = new StreamServer(Globals.VIDEO_DECODE_KEY, Globals.VIDEO_BYTES_TO_DECODE, context);

            Globals.streamServer.execute();
        }
    }


    public void showPdf_fun(){

        //WaterMark
        watermark.setText(Globals.mobile);

        String password = pdf.password;
        String filePath = Globals.PathRoot_URL + Globals.pdfFolder + "/" + pdf.file.hash;
        String streamUrl;
        // Nothing is loaded when the file is missing and the entry is not flagged as downloaded.
        if ( (new File(filePath)).exists() || pdf.statusDownload ){
            streamUrl = "http://127.0.0.1:" + StreamServer.mainPort + "/pdf" + (new File(filePath)).getAbsolutePath();

            webview.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is needed both by the viewer page and by the evaluateJavascript call
            // after loading.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // The shared server may have been built for another PDF, so this PDF's key is set
            // before the viewer requests the file.
            Globals.streamServer.key = password;

            String playerURL = "http://127.0.0.1:" + StreamServer.mainPort + "/asset/pdfjs/web/viewer.html?file=" + streamUrl;
            webview.loadUrl(playerURL);

            //viewer settings
            String javaScript = "var element_data = [{" +
                    "id: 'title', " +
                    "innerHTML: 'Puzzleino', " +
                    "style: null" +
                "},{" +
                    "id: 'node-style', " +
                    "innerHTML: '#download {" +
                        "display: none !important;" +
                    "}', " +
                    "style: null" +
                "}];" +
                "for(var i = 0; i < element_data.length; i++) {" +
                    "android.element({" +
                        "id: element_data[i].id," +
                        "innerHTML: element_data[i].innerHTML," +
                        "style: element_data[i].style," +
                    "});" +
                "}";
            // Runs once the viewer page has loaded. It passes each entry to the page's
            // android.element, which sets the title text and hides the viewer's #download control.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.evaluateJavascript(javaScript, null);
                }
            });
        }
    }


    /**
     * Deletes the local copy of this PDF. It first closes and drops the server and clears the
     * WebView. After 1000 ms it deletes the file if read permission is held; otherwise it requests
     * permission under REQUEST_CODE_READ_STORAGE_DELETE, and a grant reruns this method. Nothing
     * happens when the file is absent.
     */
    public void deleteFile_fun(){
        String filePath = Globals.PathRoot_URL + Globals.pdfFolder + "/" + pdf.file.hash;
        File file = new File(filePath);
        if (file.exists()) {


            progressBar.setVisibility(View.VISIBLE);
            if (Globals.streamServer != null) Globals.streamServer.close();
            Globals.streamServer = null;
            webview.loadUrl("");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (haveReadStoragePermission(REQUEST_CODE_READ_STORAGE_DELETE)) {
                        if(file.delete()){
                            // Clearing the flag makes the next opening of this entry download the
                            // file again.
                            pdf.statusDownload = false;
                            Toast.makeText(context, "فایل با موفقیت حذف شد.",Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, "در حذف فایل مشکلی بوجود آمده است.",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, 1000);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Any result for the read request code calls showPdf_fun, whether it was granted or not.
        // A grant for the delete request code runs the delete again.
        if (requestCode == Globals.REQUEST_CODE_READ_STORAGE_VIDEO) { showPdf_fun(); }
        else if (requestCode == REQUEST_CODE_READ_STORAGE_DELETE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { deleteFile_fun(); }
    }

    /**
     * Returns true below Android M or when read storage is granted. Otherwise it requests the
     * permission under requestCode and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    public boolean haveReadStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Click handler for the delete and fullscreen buttons; any other view only gets the fade.
     */
    public void buttonClicked(View v){
        // Fades the tapped view from full to half opacity as touch feedback.
        AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        v.startAnimation(buttonClick);
        switch (v.getId()){
            case R.id.deleteFilmButton:
                deleteFile_fun();
                break;
            case R.id.fullscreenFilmButton:
                fullscreenWebView = true;
                topLinearLayout.setVisibility(View.GONE);
                bottomLinearLayout.setVisibility(View.GONE);
                // Keeps the watermark drawn above the WebView once the bars are hidden.
                watermark.bringToFront();
                break;
        }
    }

    /**
     * Starts the download into the PDF folder, or toggles the download that is already running or
     * paused.
     */
    private void downloadFile_fun(){

        // a second call pauses or resumes the running download
        if(Status.RUNNING == PRDownloader.getStatus(downloadID)) {
            PRDownloader.pause(downloadID);
            return ;
        }

        if(Status.PAUSED == PRDownloader.getStatus(downloadID)) {
            PRDownloader.resume(downloadID);
            return ;
        }

        // download folder under the app's storage root
        String dirPath = Globals.PathRoot_URL + Globals.pdfFolder;
        // The id is kept so that later calls, and the cancel in backButtonHandler, refer to this
        // task.
        downloadID = PRDownloader.download(fileUrl, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // A new progress dialog is created on start and again on each resume.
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
                        downloadID = 0;
                        progressDialog.setProgress(0);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // this method is to set position of progress bar to real percentage downloaded
                        long percent;
                        // Multiplying before dividing keeps integer precision: 2,500,000 of
                        // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                        percent = (100 * progress.currentBytes) / progress.totalBytes;
                        progressDialog.setProgress((int) percent);
                    }
                })
                .start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        // Marking the entry as downloaded first lets showPdf_fun accept the file
                        // and lets a later opening skip the download.
                        pdf.statusDownload = true;
                        allowBack = true;
                        progressDialog.dismiss();
                        loadPdf();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        downloadID = 0;
                        Toast.makeText(context, "خطا در دانلود محتوای تکمیلی", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // Back is enabled again so the user can leave after a failed download.
                        allowBack = true;
                    }
                });

    }

    /**
     * Shows download progress from 0 to 100 in a dialog that back and outside taps can't close, so
     * its Cancel button is the only way out.
     */
    private void progressDialog_fun(){

        progressDialog = new ProgressDialog(PdfPlayerActivity.this);
        progressDialog.setMessage("لطفا صبرکنید. درحال دانلود محتوای تکمیلی . . .");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // allowBack must be set first, since backButtonHandler ignores back while it is
                // false; that call then cancels the download and opens PdfListActivity.
                allowBack = true;
                backButtonHandler();
            }
        });
        progressDialog.show();
    }

    /**
     * Back first leaves fullscreen. Otherwise, and only when allowBack is true, it cancels the
     * download by id and opens PdfListActivity, so back does nothing during a download.
     */
    public void backButtonHandler(){

        if (fullscreenWebView) {
            topLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
            fullscreenWebView = false;
        }
        else {
            if (allowBack){
                PRDownloader.cancel(downloadID);
                Intent intent = new Intent(context, PdfListActivity.class);
                startActivity(intent);
            }
        }


    }

    /**
     * Shows WebView content full screen by laying the supplied view over the whole window, and
     * restores the earlier state when the view is hidden.
     */
    private class MyChrome extends WebChromeClient{
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        public Bitmap getDefaultVideoPoster()
        {
            // No poster is given unless a custom view is showing.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(context.getResources(), 2130837574);
        }



        /**
         * Undoes onShowCustomView: removes the view, restores the saved system UI flags and
         * orientation, and tells the WebView the view was hidden.
         */
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            PdfPlayerActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while a view is already up hides the current view instead.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saves the system UI flags and orientation so onHideCustomView can restore them.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
