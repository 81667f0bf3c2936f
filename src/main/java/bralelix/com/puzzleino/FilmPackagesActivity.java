/*
 * Shows the film packages list once storage permissions are in place, fetching download links and
 * packages from the server and caching both in Globals. Permission checks go read first, then
 * write, and only then reach run(), which picks a step from what Globals already holds: no links
 * means fetching links and then packages; links without packages means fetching packages; both
 * means showing the cached list with no network call. A fresh package list gets its storage root
 * set, the movie folder created and each film's statusDownload flag marked from files on disk
 * before the adapter is built. Server replies whose message is Unauthenticated send the user to
 * LoginActivity.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;

import bralelix.com.puzzleino.adapterRecycler.AdapterRecyclerFilmPackages;
import bralelix.com.puzzleino.model.DownloadLink;
import bralelix.com.puzzleino.model.Packages;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilmPackagesActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView question;
    private RecyclerView recyclerView;
    private AdapterRecyclerFilmPackages adapterRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_packages);

        // cast views
        progressBar = this.findViewById(R.id.progressbar);
        recyclerView = this.findViewById(R.id.recyclerView);
        question = this.findViewById(R.id.question);

        //run menu
        menu();

        Globals.computingClickable = true;

        // set question title
        question.setVisibility(View.VISIBLE);
        question.setText(getResources().getString(R.string.question_packages));

        // run
        checkPermissionReadStorage();
    }

    @Override
    public void onBackPressed() {
        // Back always leaves for MainActivity through backButtonHandler, the same exit that
        // popupMessage uses.
        backButtonHandler();
    }

    //handler of menu keys
    public void backButtonHandler() {
        startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * For example, coming back to this screen after packages were loaded earlier finds both
     * globals filled and goes straight to packagesReader(), so the list is rebuilt from the cache
     * with its flags as they were last set.
     */
    private void run() {
        if (Globals.downloadingLinkArray.size() > 0) {
            if (Globals.packagesFilmList == null)
                packagesConnection();
            else
                packagesReader();
        } else
            downloadingLink();
    }

    //Method to get read permissions
    private void checkPermissionReadStorage() {
        // Below API 23 these permissions are granted at install time, so run() is called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkPermissionWriteStorage();
            } else {
                //ask for authorisation
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
        else
            run();
    }

    //Method to get write permissions
    private void checkPermissionWriteStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                run();
            } else {
                //ask for authorisation
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else
            run();
    }

    //handle the user's choice
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 answers the read request and goes on to the write check, and code 2 answers the
        // write request and reaches run(). A denial at either step shows a toast and leaves the
        // list empty.
        switch (requestCode) {

            //if user granted access
            case 1: {
                // grantResults can be empty when the permission dialog is dismissed without an
                // answer, so its length is checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    checkPermissionWriteStorage();

                    //if user not granted
                else
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    run();

                    //if user not granted
                else
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    //get download link from server
    private void downloadingLink() {
        // On success the bar stays up, because packagesConnection() keeps it showing until
        // packagesReader() hides it.
        progressBar.setVisibility(View.VISIBLE);

        //Network Request
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<DownloadLink> call = apiInterface.link();
        call.enqueue(new Callback<DownloadLink>() {
            @Override
            public void onResponse(Call<DownloadLink> call, Response<DownloadLink> response) {
                if (response.isSuccessful()) {
                    // The links are stored before packages are fetched. FilmPlayerActivity builds
                    // each film's download URL from the first entry, and a non-empty list here
                    // makes run() skip this request next time.
                    Globals.downloadingLinkArray = response.body().data;
                    packagesConnection();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // A null error body, a reply that is not a JSON object, or one without a
                        // message field throws a RuntimeException, which the catch turns into the
                        // same generic toast.
                        String error = response.errorBody().string();
                        JsonObject errorJson = new JsonParser().parse(error).getAsJsonObject();
                        // toString() on a JSON string keeps its surrounding quotes, which is why
                        // the literal compared below includes them.
                        String message = errorJson.get("message").toString();
                        if (message.equals("\"Unauthenticated.\"")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("login_hide", true);
                            startActivity(intent);
                        } else
                            Toast.makeText(context, getString(R.string.error_connect_link), Toast.LENGTH_LONG).show();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_link), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadLink> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Reached when no HTTP reply arrives at all, for example with no connection. The
                // exception text is shown, then an Alert is built from the internet-status
                // strings.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(FilmPackagesActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    //reader package from server
    private void packagesConnection() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutFrozen(true);

        //Network Request
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        // The stored token goes with the request. A rejected token comes back as the
        // Unauthenticated message handled below and leads to the login screen.
        Call<List<Packages>> call = apiInterface.packageFilm(Globals.token);
        call.enqueue(new Callback<List<Packages>>() {
            @Override
            public void onResponse(Call<List<Packages>> call, Response<List<Packages>> response) {
                if (response.isSuccessful()) {
                    Globals.packagesFilmList = response.body();
                    // Order matters here. The root path must be set before setStatusDownload()
                    // builds file paths from it, and the flags must be set before packagesReader()
                    // hands the list to the adapter.
                    getPathExternalStorageDirectory();
                    setStatusDownload();
                    packagesReader();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String error = response.errorBody().string();
                        JsonObject errorJson = new JsonParser().parse(error).getAsJsonObject();
                        String message = errorJson.get("message").toString();
                        if (message.equals("\"Unauthenticated.\"")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("login_hide", true);
                            startActivity(intent);
                        } else
                            Toast.makeText(context, getString(R.string.error_connect_package_film), Toast.LENGTH_LONG).show();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.error_connect_package_film), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Packages>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(FilmPackagesActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    //show packages in the list
    private void packagesReader() {
        // The adapter gets the shared Globals list itself, so each row sees the statusDownload
        // flags set on that list.
        adapterRecycler = new AdapterRecyclerFilmPackages(Globals.packagesFilmList, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        recyclerView.setAdapter(adapterRecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Hides the bar that downloadingLink() or packagesConnection() showed.
        progressBar.setVisibility(View.GONE);
    }

    //set root path and create movie folder
    private void getPathExternalStorageDirectory() {
        // From Android 10 the root sits in the public Documents directory; before that it sits
        // directly in external storage. Both forms end with the app folder name and a separator,
        // e.g. <Documents>/<app folder>/, so later code can append movieFolder straight on.
        Globals.PathRoot_URL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + getResources().getString(R.string.app_folder_name) + File.separator
                : Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_folder_name) + File.separator;
        // The return value is dropped. Only the folder's creation matters here, because every
        // other path in this class is rebuilt from PathRoot_URL and movieFolder.
        createDirectory(Globals.PathRoot_URL, Globals.movieFolder);
    }

    //folder create
    private String createDirectory(String createFolder, String createSubFolder) {
        // This is plain concatenation, so createFolder must already end with a separator, as
        // PathRoot_URL does.
        File folder = new File(createFolder + createSubFolder);
        // mkdirs also creates a missing parent app folder, and its boolean result is not checked.
        if (!folder.exists())
            folder.mkdirs();
        // Returns the absolute path with a trailing separator, e.g. <root>/<movieFolder>/.
        return folder.getAbsolutePath() + File.separator;
    }

    //Display of warning
    public void popupMessage(String text) {
        // Shows a one-button message dialog. Confirming and cancelling both lead back to
        // MainActivity, so the user never stays on this screen after it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(text);
        alert.setNegativeButton("تأیید", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                backButtonHandler();
            }
        });
        // The back key or a tap outside cancels the dialog without a button click, so this
        // listener covers that exit too.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // back
                backButtonHandler();
            }
        });
        alert.create().show();
    }

    //Verifying that a file has been downloaded
    public void setStatusDownload() {
        // Walks every film of every lesson of every package and only ever sets the flag to true,
        // never clearing it.
        for (int a = 0; a < Globals.packagesFilmList.size(); a++)
            for (int b = 0; b < Globals.packagesFilmList.get(a).lessons.size(); b++)
                for (int c = 0; c < Globals.packagesFilmList.get(a).lessons.get(b).films.size(); c++) {
                    // The file name is the film's hash, e.g. hash ab12 gives
                    // <root><movieFolder>/ab12. FilmPlayerActivity downloads to and plays from
                    // this same path.
                    String path = Globals.PathRoot_URL + Globals.movieFolder + "/" + Globals.packagesFilmList.get(a).lessons.get(b).films.get(c).file.hash;
                    File file = new File(path);
                    // A hash that resolves outside the movie folder, such as one with .. segments,
                    // is not marked even if that file exists.
                    if (file.exists() && isInMovieFolder(file))
                        Globals.packagesFilmList.get(a).lessons.get(b).films.get(c).statusDownload = true;
                }
    }

    //Verifying that a file lies inside the movie folder
    private static boolean isInMovieFolder(File file) {
        try {
            // The trailing separator keeps a sibling folder that shares the prefix from passing.
            // With base /r/movies/, /r/movies/ab12 passes, but /r/movies2/ab12 and /r/movies
            // itself do not.
            String base = new File(Globals.PathRoot_URL + Globals.movieFolder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside and so is treated as
            // not downloaded.
            return false;
        }
    }
}
