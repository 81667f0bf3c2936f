/*
 * Plays one film from a lesson segment inside a WebView, downloading the film's file first unless
 * it is already marked as downloaded. onCreate works out the storage folder and the base download
 * URL, then initialize finds the film in the cached segment details using the ids in Globals; for
 * an interaction video it also takes that video's markers. When the file is ready, playMovie
 * starts the shared Globals.streamServer and later loads a local asset page that streams the film
 * from a loopback URL and is then given the markers as JSON. Page callbacks through
 * WebAppInterface either open a marker's Swf in SwfPlayerActivity or delete the film and its
 * marker files. Back navigation is refused while a download runs, and the server is stopped when
 * the activity is destroyed.
 */
package bralelix.com.puzzleino.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityFilmInteractivePlayerBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Film
import bralelix.com.puzzleino.models.connections.InteractionVideoItem
import bralelix.com.puzzleino.models.connections.InteractionVideoItems
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.utils.FileDownloader
import bralelix.com.puzzleino.utils.MyChrome
import bralelix.com.puzzleino.utils.StreamServer
import bralelix.com.puzzleino.utils.WebAppInterface

class FilmInteractivePlayerActivity : BaseActivity() {
    private lateinit var binding: ActivityFilmInteractivePlayerBinding
    /**
     * Starts as the first cached download link, and initialize then appends the folder and hash,
     * so base "B", folder "a" and hash "h" give "B/a/h".
     */
    private var fileUrl = ""
    private var fileName = ""
    private var downloadingLink = ""
    /**
     * Taken from the film's password in initialize, before runServer reads it to build the
     * StreamServer.
     */
    private var videoDecodeKey = ""
    /**
     * 1024 * 10 = 10240, passed to the StreamServer constructor together with the key.
     */
    private var videoBytesToDecode = 1024 * 10
    var context: Context = this
    var context2: Context? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    private var progressDialog: ProgressDialog? = null
    private var showVideo: Button? = null
    private var downloader: FileDownloader? = null
    /**
     * Set in initialize; its statusDownload flag decides between downloading and playing at once,
     * and it is set to true after a finished download and to false after a deletion.
     */
    var film: Film? = null
    /**
     * Directory under filesDir, as returned by createDirectory; the film's file lives at
     * movieFolder/hash.
     */
    var movieFolder = ""
    var downloadID = 0
    /**
     * Filled only for interaction videos, so for a plain film the page receives an empty JSON
     * array.
     */
    var markersData = arrayListOf<InteractionVideoItems>()

    @SuppressLint("JavascriptInterface", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays
        // while the film plays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        setContentView(R.layout.activity_film_interactive_player)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_film_interactive_player)
        binding.lifecycleOwner = this
        applySafeBottomPadding(binding.root)
        movieFolder =
            createDirectory(
                File(
                    filesDir,
                    resources.getString(R.string.movie_folder_name)
                )
            )
        // Only the first entry of the cached link data is used as the base that initialize
        // extends.
        fileUrl =
            DownloadLinkRepository.getInstance().cachedData?.data?.get(0).toString()
        // The segment comes from the cache keyed by Globals.lessonsId and Globals.segmentsId; if
        // it is null, neither type branch in initialize matches and film stays null.
        initialize(
            SegmentDetailsConnectionRepository.getInstance()
                .getCachedData(Globals.lessonsId, Globals.segmentsId)
        )

    }

    @SuppressLint("ObsoleteSdkInt")
    private fun initialize(segmentDetailsItem: SegmentDetailsItem?) {
        context2 = this@FilmInteractivePlayerActivity
        // The type string picks the search: "film" matches Globals.filmId among films, and
        // "interaction_video" matches Globals.interactionVideoId. In both cases the first match
        // wins because of the break.
        if (segmentDetailsItem?.type == "film") {
            for (filmItem in segmentDetailsItem.films) {
                if (filmItem.id == Globals.filmId) {
                    film = filmItem
                    break
                }
            }
        } else if (segmentDetailsItem?.type == "interaction_video") {
            var item: InteractionVideoItem? = null
            for (video in segmentDetailsItem.interaction_videos) {
                if (video.id == Globals.interactionVideoId) {
                    item = video
                    break
                }
            }
            film = item?.film
            // These marker times are later turned into JSON for the page and searched by id in
            // sendMarkerToRunFun.
            markersData = item?.interaction_video_times as ArrayList<InteractionVideoItems>
        }
        fileName = film?.file?.hash.toString()
        fileUrl = fileUrl + "/" + film?.file?.folder + "/" + fileName
        binding.progressbar.visibility = View.VISIBLE
        videoDecodeKey = film?.password.toString()


        // System back is routed through backButtonHandler, which will not leave the screen while a
        // download is running.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backButtonHandler()
                }

            })

        // An already-downloaded film goes straight to playback. Otherwise the downloader keeps the
        // screen on from start or resume until the download completes, fails or is cancelled, and
        // only completion marks the film and calls playMovie.
        if (film?.statusDownload == true) {
            playMovie()
        } else {
            downloader =
                FileDownloader(
                    context = context,
                    fileUrl = fileUrl,
                    fileName = fileName,
                    dirPath = movieFolder,
                    onStartOrResumeListener = {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    },
                    onProgress = { progress ->
                    },
                    onComplete = {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        film?.statusDownload = true
                        playMovie()
                    },
                    onError = { message ->
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        Toast.makeText(context, getString(R.string.error_download_message), Toast.LENGTH_SHORT)
                            .show()
                        binding.progressbar.visibility = View.GONE
                    },
                    onCancel = {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        Toast.makeText(this@FilmInteractivePlayerActivity, getString(R.string.cancel_download_message), Toast.LENGTH_SHORT)
                            .show()
                    },
                    onClickCancel = {
                        // Stop the download immediately
                        downloader!!.cancelDownload()

                        backButtonHandler()
                    }
                )

            // The download starts only here. onClickCancel calls cancelDownload before
            // backButtonHandler, because backButtonHandler returns early while isDownloading() is
            // still true.
            downloader!!.startDownload()
        }





        // The listener's callbacks are posted with runOnUiThread so that view changes and activity
        // starts run on the main thread.
        val webAppInterface = WebAppInterface(context)
        webAppInterface.setCustomObjectListener(object : WebAppInterface.MyCustomObjectListener {
            override fun callbackDelete() {
                runOnUiThread {
                    deleteFileFun()
                }
            }

            override fun callbackMarker(swfId: Int) {
                runOnUiThread {
                    sendMarkerToRunFun(swfId)
                }
            }

            override fun callbackOrientation(type: String) {
            }
        })

        // The page's JavaScript reaches this object as "AndroidApp". It is registered here, before
        // showVideoFun calls loadUrl, so it is present when the page loads.
        binding.webview.addJavascriptInterface(webAppInterface, "AndroidApp")
        binding.webview.setBackgroundColor(Color.TRANSPARENT)

        // onPause and onDestroy check for this MyChrome type to hide its custom view.
        binding.webview.webChromeClient = MyChrome(this@FilmInteractivePlayerActivity)

    }

    /**
     * The 3000 ms delay runs on the main looper. Because haveReadStoragePermission returns true,
     * the video always loads once the delay ends.
     */
    private fun playMovie() {
        runServer()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.progressbar.visibility = View.GONE
            if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
                showVideoFun()
            }
        }, 3000)
    }

    private fun runServer() {
        // A new server is built only when none exists or it has stopped, so a running shared
        // server keeps its old key until showVideoFun overwrites it.
        if (Globals.streamServer == null || Globals.streamServer?.isRunning == false) {
            Globals.streamServer =
                StreamServer(videoDecodeKey, videoBytesToDecode, context)
            Globals.streamServer?.start()
        }
    }

    fun showVideoFun() {
        val password = film?.password
        val filePath = movieFolder + File.separator + film?.file?.hash
        // Playback goes ahead if either the file exists or the film is flagged as downloaded.
        if (File(filePath).exists() || film?.statusDownload == true) {
            // The URL is the loopback address, StreamServer.mainPort, "/film" and then the file's
            // absolute path, so the path after "/film" repeats the full on-device location.
            val httpUrl = "http://127.0.0.1:" + StreamServer.mainPort + "/film" + File(filePath).absolutePath

            binding.webview.settings.loadsImagesAutomatically = true
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.settings.allowFileAccess = true
            binding.webview.settings.allowContentAccess = true
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.settings.mediaPlaybackRequiresUserGesture = false
            binding.webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            // The key is set before the page loads, so it is already in place when the page asks
            // the server for the stream.
            Globals.streamServer?.key = password.toString()
            binding.webview.loadUrl("file:///android_asset/index.html?path=$httpUrl")
            binding.webview.webViewClient = object : WebViewClient() {
                // After the page finishes loading, android.start() runs first, then
                // android.showMarkers receives the marker JSON, the selected marker id and the
                // user's mobile value.
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.webview.evaluateJavascript("android.start()", null)
                    val json = Gson().toJson(markersData)

                    // Defaults to -1 when the launching intent carries no "selectedMarkersId".
                    val selectedMarkersId = if (
                        intent.hasExtra("selectedMarkersId")
                    ) {
                        intent.getIntExtra("selectedMarkersId", -1)
                    } else {
                        -1
                    }

                    val user = Globals.userdata.mobile
                    // Each value is wrapped in single quotes, so the page receives all three, the
                    // id included, as string arguments.
                    binding.webview.evaluateJavascript(
                        "android.showMarkers('$json' , '$selectedMarkersId' , '$user')",
                        null
                    )
                }
            }
        }
    }

    /**
     * Scans every marker without stopping early, so if ids repeat, the Swf of the last match is
     * the one passed to SwfPlayerActivity.
     */
    fun sendMarkerToRunFun(interactionVideoId: Int) {

        lateinit var swfFile: Swf
        for (marker in markersData) {
            if (marker.id == interactionVideoId) {
                swfFile = marker.swf!!
            }
        }
        val intent = Intent(this@FilmInteractivePlayerActivity, SwfPlayerActivity::class.java)
        intent.putExtra("swfFile", swfFile)
        startActivity(intent)

    }

    /**
     * Acts only if the film file exists. It first stops and clears the shared server and blanks
     * the WebView, then waits 1000 ms before deleting the file.
     */
    fun deleteFileFun() {
        val filePath = movieFolder + File.separator + film?.file?.hash
        val file = File(filePath)
        if (file.exists()) {
            Globals.streamServer?.stop()
            Globals.streamServer = null
            binding.progressbar.visibility = View.VISIBLE
            binding.webview.loadUrl("")
            Handler().postDelayed({
                if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
                    val isDeleted = file.delete()
                    // Only a successful delete also removes each marker's Swf file, matched by
                    // hash in the interactive folder, clears statusDownload and returns to the
                    // segment list.
                    if (isDeleted) {
                        val folderPath =
                            createDirectory(
                                File(
                                    filesDir,
                                    resources.getString(R.string.interactive_folder_name)
                                )
                            )
                        if (!markersData.isEmpty()) {
                            for (marker in markersData) {
                                val swfPath =
                                    folderPath + File.separator + marker.swf!!.file?.hash
                                val swfFile = File(swfPath)
                                if (swfFile.exists()) {
                                    swfFile.delete()
                                }
                            }
                        }

                        film?.statusDownload = false
                        Toast.makeText(
                            context,
                            getString(R.string.message_delete_succes),
                            Toast.LENGTH_LONG
                        ).show()
                        binding.progressbar.visibility = View.GONE
                        backButtonHandler()

                    } else {
                        Toast.makeText(
                            context,
                            getString(R.string.error_delete_file),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }, 1000)


        }

    }

    /**
     * Any result for REQUEST_CODE_READ_STORAGE_VIDEO calls showVideoFun; other request codes are
     * left to super alone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            Globals.REQUEST_CODE_READ_STORAGE_VIDEO -> {
                showVideoFun()
            }
        }
    }


    /**
     * Returns true in every case, so both callers go ahead without waiting on a permission prompt.
     */
    fun haveReadStoragePermission(requestCode: Int): Boolean {
        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        return true
    }


    /**
     * Hides MyChrome's custom view each time the activity pauses; onDestroy does the same.
     */
    @SuppressLint("GestureBackNavigation")
    override fun onPause() {
        super.onPause()
        hideCustomViewIfNeeded()
    }

    private fun hideCustomViewIfNeeded() {
        val chrome = binding.webview.webChromeClient
        if (chrome is MyChrome) {
            chrome.forceHideCustomViewIfNeeded()
        }
    }

    /**
     * Clearing Globals.streamServer makes the next runServer build a fresh server with the current
     * key instead of reusing this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        Globals.streamServer?.stop()
        Globals.streamServer = null
        hideCustomViewIfNeeded()
    }

    /**
     * While the downloader reports isDownloading(), this only shows a toast and stays on the
     * screen.
     */
    fun backButtonHandler() {
        if (downloader != null) {
            if (downloader!!.isDownloading()) {
                Toast.makeText(
                    context,
                    getString(R.string.error_downloading_message),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        // This opens the segment list and finishes this activity.
        startActivity(
            Intent(
                this@FilmInteractivePlayerActivity,
                SegmentDetailsListActivity::class.java
            )
        )
        finish()

    }

}
