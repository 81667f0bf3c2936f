/*
 * Shows one PDF from the current segment in a WebView, downloading it first when it is not marked
 * as downloaded. onCreate builds the download URL from the cached link repository and passes the
 * segment's cached details to initialize. initialize picks the PDF by Globals.pdfId and either
 * loads it at once or starts a FileDownloader whose completion callback loads it. Loading starts a
 * StreamServer shared through Globals, then three seconds later points the WebView at a local
 * viewer page that fetches the file through that server, keyed with the PDF password. The server
 * is stopped and cleared on stop, destroy and file deletion, and back presses go through
 * backButtonHandler, which refuses to leave during a download.
 */
package bralelix.com.puzzleino.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.HorizontalScrollView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityPdfPlayerBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Pdf
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.utils.FileDownloader
import bralelix.com.puzzleino.utils.MyChrome
import bralelix.com.puzzleino.utils.StreamServer
import java.io.File

class PdfPlayerActivity : BaseActivity() {

    private lateinit var binding: ActivityPdfPlayerBinding
    private var horizontalScrollView: HorizontalScrollView? = null
    /**
     * True while the fullscreen button has hidden the top and bottom bars; backButtonHandler
     * restores the bars and clears this instead of leaving the screen.
     */
    private var fullscreenWebView = false

    var context2: Context? = null
    var pdf: Pdf? = null
    private var downloadingLink: String = ""
    private var decodeKey: String = ""
    /**
     * Passed unchanged to the StreamServer constructor in runServer; 1024 * 10 is 10240.
     */
    private var bytesToDecode: Int = 1024 * 10
    var context: Context = this@PdfPlayerActivity
    var pdfFolder: String = ""
    private var progressDialog: ProgressDialog? = null

    /**
     * Starts as the first cached download link, then initialize turns it into base + "/" + folder
     * + "/" + hash.
     */
    private var fileUrl = ""
    private var fileName: String? = ""
    var downloadID = 0
    /**
     * Only assigned when the PDF is not yet marked downloaded, so backButtonHandler checks
     * isInitialized before touching it.
     */
    private lateinit var downloader: FileDownloader


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_pdf_player)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_player)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()

        // Folder under private app storage; both the downloader and showPdfFun build the file path
        // as pdfFolder + separator + hash.
        pdfFolder =
            createDirectory(File(filesDir, resources.getString(R.string.pdf_folder_name)))
        // If the cache or its data is absent, the ?. chain yields null and toString() turns it
        // into the text "null".
        fileUrl = DownloadLinkRepository.getInstance().cachedData?.data?.get(0).toString()

        // Reads the details of the lesson and segment chosen in Globals from the repository's
        // cache; initialize tolerates null details.
        initialize(
            SegmentDetailsConnectionRepository.getInstance()
                .getCachedData(Globals.lessonsId, Globals.segmentsId)
        )

        listener()
    }

    private fun initialize(segmentDetails: SegmentDetailsItem?) {
        context2 = this
        val pdfItems: ArrayList<Pdf>? = segmentDetails?.pdfs
        if (pdfItems != null) {
            // If no pdf has Globals.pdfId, pdf stays null and every later pdf?. read yields
            // null.
            this.pdf = pdfItems.firstOrNull { it.id == Globals.pdfId }
        }
        // The file hash serves both as the local file name and as the last URL segment.
        fileName = this.pdf?.file?.hash
        this.fileUrl =
            this.fileUrl + "/" + this.pdf?.file?.folder + "/" + this.fileName

        binding.question.text = this.pdf?.title
        binding.progressbar.visibility = View.VISIBLE
        // Read by runServer, which can only run after this line, whether called directly below or
        // from the download completion callback.
        decodeKey = this.pdf?.password.toString()

        // A true statusDownload means the file is expected on disk, so no download starts and
        // downloader stays uninitialized.
        if(this.pdf?.statusDownload == true)
            loadPdf()
        else {
            // instance of downloader:
            downloader = FileDownloader(
                context,
                fileUrl,
                fileName.toString(),
                pdfFolder,

                {
                    // start download:
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                },
                {
                    // progressing download:
                },
                {
                    // completed download:

                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Setting the flag lets showPdfFun go on even if its file exists check fails.
                    pdf?.statusDownload = true
                    loadPdf()
                },
                {
                    // error download:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Toast.makeText(
                        context,
                        getString(R.string.error_download_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    // After an error the screen stays open with no viewer loaded.
                    binding.progressbar.visibility = View.GONE
                },
                {
                    // cancel download:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Toast.makeText(
                        this,
                        getString(R.string.cancel_download_message),
                        Toast.LENGTH_SHORT
                    ).show()
                },
                {
                    // cancel cancellable alert dialog:
                    downloader.cancelDownload()
                    // Cancelling comes first because backButtonHandler stays on this screen while
                    // downloader.isDownloading() is true.
                    backButtonHandler()
                }
            )
            downloader.startDownload()
        }
        binding.webview.setBackgroundColor(Color.TRANSPARENT)
        binding.webview.webChromeClient = MyChrome(this)
        // Registered with this activity as lifecycle owner, so system back goes to
        // backButtonHandler while the activity is alive.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape leaves the viewer as it is; only a change to portrait asks the page to leave
        // fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            return

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            unFullscreen()
    }

    private fun unFullscreen() {
        // Calls a function on the page's JavaScript object named android; the result callback is
        // null, so nothing is read back.
        binding.webview.evaluateJavascript("android.unFullscreen()", null)
    }

    private fun loadPdf() {
        // The server starts first so it is ready when the delayed load runs 3000 ms later on the
        // main thread.
        runServer()
        Handler(Looper.getMainLooper()).postDelayed({

            binding.progressbar.visibility = View.GONE
            if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO))
                showPdfFun()
        }, 3000)
    }

    private fun runServer() {
        // One server is shared through Globals; a running one is reused, so a second loadPdf does
        // not start another.
        if (Globals.streamServer != null && Globals.streamServer!!.isRunning)
            return
        // decodeKey was filled in initialize(), before this can run. If no pdf matched,
        // toString() turns the null password into the text "null".
        Globals.streamServer = StreamServer(decodeKey, bytesToDecode, context)
        Globals.streamServer?.start()
    }

    fun showPdfFun() {
        // Shows the user's mobile number over the viewer as a watermark.
        binding.watermark.text = Globals.userdata.mobile
        val key = pdf?.password

        val absolutePath = pdfFolder + File.separator + pdf?.file?.hash
        // Check if the PDF file exists locally
        if (!File(absolutePath).exists()) {
            // If the file doesn't exist, check if it's not downloaded
            if (pdf?.statusDownload != true) {
                // Returns only when the file is missing and not marked downloaded; a missing file
                // that is flagged as downloaded still goes on to the viewer.
                return
            }
        }

        val uri = "http://127.0.0.1:" + StreamServer.mainPort + "/pdf" + File(absolutePath).absolutePath

        binding.webview.settings.loadsImagesAutomatically = true
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.allowContentAccess = true
        binding.webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The server key is set to this PDF's password before the viewer requests the file; a null
        // password becomes "null".
        Globals.streamServer?.key = key.toString()

        val url = "http://127.0.0.1:" + StreamServer.mainPort + "/asset/pdfjs/web/viewer.html?file=" + uri

        binding.webview.loadUrl(url)
        // The client is set after loadUrl. On each finished page it sends element_data to
        // android.element, setting the title element's text and injecting a style that hides
        // #download.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding.webview.evaluateJavascript(
                    "var element_data = [{" +
                            "id: 'title', " +
                            "innerHTML: 'Puzzleino', " +
                            "style: null" +
                            "},{" +
                            "id: 'node-style', " +
                            "innerHTML: '#download {display: none !important;}', " +
                            "style: null" +
                            "}];" +
                            "for(var i = 0; i < element_data.length; i++) {" +
                            "android.element({" +
                            "id: element_data[i].id," +
                            "innerHTML: element_data[i].innerHTML," +
                            "style: element_data[i].style," +
                            "});" +
                            "}",
                    null
                )
            }
        }
    }

    /**
     * Stops and clears the shared server and blanks the WebView, then deletes the file after 1000
     * ms; nothing happens if the file is absent.
     */
    fun deleteFileFun() {
        val filePath = pdfFolder + File.separator + pdf?.file?.hash
        val file = File(filePath)
        if (file.exists()) {
            Globals.streamServer?.stop()
            Globals.streamServer = null

            binding.progressbar.visibility = View.VISIBLE
            binding.webview.loadUrl("")

            Handler().postDelayed(object : Runnable {
                override fun run() {

                    binding.progressbar.visibility = View.GONE
                    if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
                        val deleteSuccessful = file.delete()

                        if (deleteSuccessful) {
                            // Success clears the flag so that reopening starts a fresh download,
                            // then the screen is left.
                            pdf?.statusDownload = false
                            Toast.makeText(
                                context,
                                getString(R.string.message_delete_succes),
                                Toast.LENGTH_LONG
                            ).show()
                            backButtonHandler()
                        } else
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

    private fun listener() {
        // The same fade from full to half opacity plays on either button.
        val buttonClick = AlphaAnimation(1f, 0.5f)
        val clickListener = View.OnClickListener {
            it.startAnimation(buttonClick)
            when (it.id) {
                R.id.deleteFilmButton -> {
                    deleteFileFun()
                }
                R.id.fullscreenFilmButton -> {
                    fullscreenWebView = true
                    binding.topLinearLayout.visibility = View.GONE
                    binding.bottomLinearLayout.visibility = View.GONE
                    // The watermark is raised above the other views so it stays visible while the
                    // bars are hidden.
                    binding.watermark.bringToFront()
                }
            }
        }
        binding.deleteFilmButton.setOnClickListener(clickListener)
        binding.fullscreenFilmButton.setOnClickListener(clickListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any result for this request code retries showPdfFun, whatever grantResults holds.
        if (requestCode == Globals.REQUEST_CODE_READ_STORAGE_VIDEO)
            showPdfFun()
    }

    fun haveReadStoragePermission(requestCode: Int): Boolean {
        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop has usually stopped the server already; clearing Globals.streamServer here and
        // there makes the next runServer create a new server.
        Globals.streamServer?.stop()
        Globals.streamServer = null
        hideCustomViewIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        Globals.streamServer?.stop()
        Globals.streamServer = null
    }

    override fun onPause() {
        super.onPause()
        hideCustomViewIfNeeded()
    }

    /**
     * Only a MyChrome client has forceHideCustomViewIfNeeded; any other client is left alone.
     */
    private fun hideCustomViewIfNeeded() {
        val webChrome = binding.webview.webChromeClient
        if (webChrome is MyChrome) {
            webChrome.forceHideCustomViewIfNeeded()
        }
    }

    /**
     * Checks run in a fixed order: an active download blocks leaving, then an open fullscreen is
     * exited, and only otherwise the segment list opens and this activity finishes.
     */
    fun backButtonHandler() {
        if (this::downloader.isInitialized && downloader.isDownloading()) {
            Toast.makeText(
                context,
                getString(R.string.error_downloading_message),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (fullscreenWebView) {
            binding.topLinearLayout.visibility = View.VISIBLE
            binding.bottomLinearLayout.visibility = View.VISIBLE
            fullscreenWebView = false
            return
        }

        val intent = Intent(this, SegmentDetailsListActivity::class.java)
        startActivity(intent)
        finish()
    }
}
