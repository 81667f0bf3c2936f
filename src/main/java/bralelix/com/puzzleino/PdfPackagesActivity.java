/*
 * Lists the PDF packages the user can open, loading them from the web service on first use and
 * from the shared Globals cache afterwards. onCreate asks for read storage and then write storage;
 * once both are granted, or the device is below Android M, run picks a path. With no download
 * links yet it fetches them and then the packages; with links but no package list it fetches only
 * the packages; otherwise it shows the cached list. After a successful package fetch it sets the
 * storage root, creates the PDF folder, flags each PDF whose file exists as downloaded, and binds
 * the list to the RecyclerView. Both requests send an unauthenticated server reply to
 * LoginActivity and other failures to a toast or alert.
 */
package bralelix.com.puzzleino;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerPdfPackages;
import bralelix.com.puzzleino.model.DownloadLink;
import bralelix.com.puzzleino.model.Packages;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfPackagesActivity extends BaseActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView question;
    private AdapterRecyclerPdfPackages adapterRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_packages);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        question = findViewById(R.id.question);

        menu();

        Globals.computingClickable = true;

        question.setVisibility(View.VISIBLE);
        question.setText(getResources().getString(R.string.question_packages));

        // The permission checks come last because a granted chain goes straight into run, which
        // needs the views found above.
        checkPermissionReadStorage();
    }

    @Override
    public void onBackPressed() {

        // There is no super call, so the default finish does not happen and back always goes
        // through backButtonHandler.
        backButtonHandler();
    }

    /**
     * Decides how much to fetch from what Globals already holds. For example, returning to this
     * screen after a successful load finds both the links and packagesPdfList set, so
     * packagesReader shows the cached list with no request and no new file scan.
     */
    private void run(){

        if (Globals.downloadingLinkArray.size() > 0){

            if ( Globals.packagesPdfList == null ){

                packagesConnection();
            }
            else{

                packagesReader();
            }

        }
        else{

            // With no links yet, downloadingLink fetches them and then calls packagesConnection
            // itself.
            downloadingLink();
        }

    }

    /**
     * First step of the permission chain: read (request code 1), then write (request code 2), then
     * run. Below Android M, permissions are granted at install, so run is called at once.
     */
    private void checkPermissionReadStorage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkPermissionWriteStorage();
            } else {
                // The answer arrives in onRequestPermissionsResult under code 1, which goes on to
                // the write check.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            run();
        }
    }

    private void checkPermissionWriteStorage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                run();
            } else {
                // The answer arrives under code 2, and a grant there calls run.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            run();
        }
    }

    /**
     * A denial at either step only shows a toast, so run is not reached and the list stays empty
     * on this visit. An empty grantResults, as when the request is interrupted, counts as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    checkPermissionWriteStorage();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();

                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    run();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fetches the download base links and stores them in Globals.downloadingLinkArray;
     * PdfPlayerActivity later builds file URLs from the first entry.
     */
    private void downloadingLink (){

        progressBar.setVisibility(View.VISIBLE);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);

        Call<DownloadLink> call = apiInterface.link();
        call.enqueue(new Callback<DownloadLink>() {

            @Override
            public void onResponse(Call<DownloadLink> call, Response<DownloadLink> response) {

                if (response.isSuccessful()) {

                    // The links are stored before packagesConnection so that a later run on this
                    // screen can skip this request.
                    Globals.downloadingLinkArray = response.body().data;

                    packagesConnection();
                }
                else{

                    progressBar.setVisibility(View.GONE);

                    String error = null;
                    try {
                        error = response.errorBody().string();
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(error).getAsJsonObject();
                        // toString on a JSON string element keeps its double quotes, so a message
                        // of Unauthenticated. comes back wrapped in quotes, which is why the
                        // literal below includes them.
                        String message = obj.get("message").toString();
                        String unauthenticatedError = "\"Unauthenticated.\"";
                        if(message.equals(unauthenticatedError)){
                            Intent loginActivity = new Intent(context, LoginActivity.class);
                            loginActivity.putExtra("login_hide",true);
                            startActivity(loginActivity);
                        }
                        else{
                            Toast.makeText(context, getString(R.string.error_connect_link), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_link), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadLink> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),t.toString(), Toast.LENGTH_LONG).show();
                // Besides the toast with the raw failure, builds an Alert with the
                // connection-check texts.
                new Alert(PdfPackagesActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }
        });

    }

    /**
     * Fetches the PDF packages for Globals.token and caches them in Globals.packagesPdfList, so
     * later visits can reuse them through run.
     */
    private void packagesConnection() {

        progressBar.setVisibility(View.VISIBLE);
        // Freezes the RecyclerView's layout updates and scrolling before the request is sent.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);

        Call<List<Packages>> call   = apiInterface.packagePdf(Globals.token);
        call.enqueue(new Callback<List<Packages>>() {

            @Override
            public void onResponse(Call<List<Packages>> call, Response<List<Packages>> response) {

                if (response.isSuccessful()) {
                    Globals.packagesPdfList = response.body();

                    // Order matters: setStatusDownload builds file paths from
                    // Globals.PathRoot_URL, which getPathExternalStorageDirectory sets.
                    // packagesReader comes last so the adapter sees the download flags.
                    getPathExternalStorageDirectory();
                    setStatusDownload();
                    packagesReader();
                }
                else{

                    // Same error handling as in downloadingLink, but using the package error text.
                    progressBar.setVisibility(View.GONE);
                    String error = null;
                    try {
                        error = response.errorBody().string();
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(error).getAsJsonObject();
                        String message = obj.get("message").toString();
                        String unauthenticatedError = "\"Unauthenticated.\"";
                        if(message.equals(unauthenticatedError)){
                            Intent loginActivity = new Intent(context, LoginActivity.class);
                            loginActivity.putExtra("login_hide",true);
                            startActivity(loginActivity);
                        }
                        else{
                            Toast.makeText(context, getString(R.string.error_connect_package_film), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_package_film), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Packages>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),t.toString(), Toast.LENGTH_LONG).show();
                new Alert(PdfPackagesActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));

            }

        });
    }

    /**
     * Builds a new adapter over the cached list on every call, attaches a vertical
     * LinearLayoutManager, and hides the progress bar that the requests showed.
     */
    private void packagesReader() {

        adapterRecycler = new AdapterRecyclerPdfPackages(Globals.packagesPdfList,context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses right-to-left layout direction so rows are laid out from the right.
        recyclerView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        recyclerView.setAdapter(adapterRecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sets Globals.PathRoot_URL to the app folder in shared storage, ending in a separator, so
     * Globals.pdfFolder can be appended directly. From Android Q the folder sits under the public
     * Documents directory; before that it sits directly under the external storage root.
     */
    private void getPathExternalStorageDirectory() {

        String outputURL;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

            outputURL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + getResources().getString(R.string.app_folder_name) + File.separator;
        }
        else{

            outputURL = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + getResources().getString(R.string.app_folder_name) + File.separator;
        }

        Globals.PathRoot_URL = outputURL;

        // Makes sure the PDF folder exists before downloads write into it; the returned path is
        // not used here.
        createDirectory(Globals.PathRoot_URL, Globals.pdfFolder);
    }

    /**
     * Creates directoryURL + folderPath with any missing parents. It returns the absolute path
     * with a trailing separator, whether the folder was just made or already existed.
     */
    private String createDirectory(String directoryURL, String folderPath){

        File directory = new File(directoryURL + folderPath);

        if (!directory.exists()){

            directory.mkdirs();
        }

        return directory.getAbsolutePath() + File.separator;
    }


    /**
     * Shows the message in a dialog. Both the button and cancelling the dialog, such as with back,
     * lead to backButtonHandler, so either way the user goes to MainActivity.
     */
    public void popupMessage(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);

        builder.setNegativeButton("تأیید", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                backButtonHandler();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                backButtonHandler();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Walks every package, lesson and PDF and flags each PDF whose file, named by its hash, is in
     * the PDF folder. For example, a PDF with hash h is flagged when PathRoot_URL + pdfFolder +
     * "/" + h exists. Flags are only ever set to true here, never cleared.
     */
    public void setStatusDownload() {

        for (int packagesIndex = 0; packagesIndex < Globals.packagesPdfList.size(); packagesIndex++) {

            for (int lessonsIndex = 0; lessonsIndex < Globals.packagesPdfList.get(packagesIndex).lessons.size(); lessonsIndex++){

                for (int filesIndex = 0; filesIndex < Globals.packagesPdfList.get(packagesIndex).lessons.get(lessonsIndex).pdfs.size(); filesIndex++) {

                    String findFilePathName = Globals.PathRoot_URL + Globals.pdfFolder + "/" + Globals.packagesPdfList.get(packagesIndex).lessons.get(lessonsIndex).pdfs.get(filesIndex).file.hash;

                    if ((new File(findFilePathName)).exists()) {

                        Globals.packagesPdfList.get(packagesIndex).lessons.get(lessonsIndex).pdfs.get(filesIndex).statusDownload = true;

                    }
                }
            }
        }
    }

    /**
     * Starts MainActivity; this activity is not finished here.
     */
    public void backButtonHandler() {

        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
    }

}
