/*
 * Shows a downloaded interactive file inside a WebView. onCreate reads the base download URL and
 * the cached segment details. initialize then picks the Swf, either from the "swfFile" intent
 * extra or by Globals.swfId, and either loads the local copy or downloads it first through
 * FileDownloader. loadSwf maps bundled assets and the file's folder onto local URLs with
 * WebViewAssetLoader, and once the page loads it passes the file URL and password to the page
 * script. backButtonHandler keeps the user here while a download runs; otherwise it returns to the
 * screen chosen by whether the extra is present.
 */
package bralelix.com.puzzleino.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewAssetLoader.AssetsPathHandler
import androidx.webkit.WebViewAssetLoader.InternalStoragePathHandler
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivitySwfPlayerBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.utils.FileDownloader

class SwfPlayerActivity : BaseActivity() {
    private lateinit var binding: ActivitySwfPlayerBinding
    lateinit var webView: WebView
    var swf: Swf? = null
    var fileSegment: Swf? = null
    private var urlText = ""
    private var fileUrl = ""
    private var fileName: String? = ""
    var fileKey: String? = ""

    var folderSwfName = ""
    private var folderDownloadSwfName = ""
    private var downloader: FileDownloader? = null
    private var downloadID: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_swf_player)
        // This inflates the layout a second time and replaces the view set on the line above, so
        // binding refers to this second inflation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_swf_player)
        applySafeBottomPadding(binding.root)

        // Uses the first cached download link as the base URL; if the cache or its data is null,
        // toString yields the text "null".
        fileUrl = DownloadLinkRepository.getInstance().cachedData?.data?.get(0).toString()
        folderSwfName = resources.getString(R.string.swf_folder_name)

        val data =
            SegmentDetailsConnectionRepository.getInstance()
                .getCachedData(Globals.lessonsId, Globals.segmentsId)

        initialize(data)

        binding.closeButton.setOnClickListener { backButtonHandler() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backButtonHandler()
            }
        })

    }

    private fun initialize(item: SegmentDetailsItem?) {
        val interactiveFolderName = resources.getString(R.string.interactive_folder_name)
        val file = File(filesDir, interactiveFolderName)
        // The returned path is the folder where downloads are saved and where local files are read
        // from.
        val directoryPath = createDirectory(file)

        if (intent.hasExtra("swfFile"))
            swf = intent.getSerializableExtra("swfFile") as? Swf
        else
            swf = item?.swfs?.find { it.id == Globals.swfId }

        // When opened with the extra, the Swf is swapped for the one with the same id nested in
        // the interaction video times, and the last match wins.
        if (intent.hasExtra("swfFile")) {
            item?.interaction_videos?.forEach { interactionVideoItem ->
                interactionVideoItem.interaction_video_times.forEach {
                    if (it?.swf_id == swf?.id)
                        swf = it?.swf
                }
            }
        }

        fileName = swf?.file?.hash
        fileKey = swf?.password
        fileUrl = "$fileUrl/${swf?.file?.folder}/$fileName"

        // statusDownload true means the file is read straight from disk; otherwise it is
        // downloaded, and onComplete sets the flag and then loads it.
        if (swf?.statusDownload == true)
            loadSwf(File("$directoryPath/$fileName"))
        else {
            // The keep-screen-on flag is set on start or resume and cleared on complete, error and
            // cancel, so the screen stays awake only during the transfer. Pressing cancel stops
            // the download first, so the isDownloading check in backButtonHandler can let the user
            // leave.
            downloader = FileDownloader(
                context = this,
                fileUrl = fileUrl,
                fileName = fileName.toString(),
                dirPath = directoryPath,
                onStartOrResumeListener = {

                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                },
                onProgress = {},
                onComplete = {

                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    swf?.statusDownload = true

                    loadSwf(File("$directoryPath/$fileName"))
                },
                onError = {

                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Toast.makeText(
                        this,
                        getString(R.string.error_download_message),
                        Toast.LENGTH_SHORT
                    ).show()
                },
                onCancel = {

                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Toast.makeText(
                        this,
                        getString(R.string.cancel_download_message),
                        Toast.LENGTH_SHORT
                    ).show()
                },
                onClickCancel = {

                    downloader!!.cancelDownload()
                    backButtonHandler()
                }
            )

            downloader!!.startDownload()
        }

    }

    @SuppressLint("SetJavaScriptEnabled", "UseCompatLoadingForDrawables")
    private fun loadSwf(swfFile: File) {

        val swfName = swfFile.name
        webView = findViewById(R.id.webView)
        webView.setBackgroundColor(resources.getColor(R.color.black))
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        webView.settings.domStorageEnabled = true

        // The file's parent directory is served under "/$folderSwfName/", so the page can fetch
        // the file by its name.
        val folder = File(swfFile.parent.toString())


        // Requests to appassets.androidplatform.net under "/assets/" read from the APK assets,
        // "/files/" from filesDir, and "/$folderSwfName/" from the download folder.
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler(
                "/assets/",
                AssetsPathHandler(this)
            )
            .addPathHandler(
                "/files/",
                InternalStoragePathHandler(this, filesDir)
            )
            .addPathHandler(
                "/$folderSwfName/",
                InternalStoragePathHandler(this, folder)
            )
            .build()

        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // Paths no handler matches return null, so the WebView loads them by its normal
                // means.
                return assetLoader.shouldInterceptRequest(request.url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // This function is called after the page finishes loading
                val js = "checkConnection()"
                // These scripts run in onPageFinished because the page's functions exist only
                // after index.html has loaded.
                webView.evaluateJavascript(js) { }

                val param1 =
                    "https://appassets.androidplatform.net/" + folderSwfName + "/" + swfName
                val setConfigJS = "window.swfConfig = {param1: '$param1',param2: '$fileKey'};"
                webView.evaluateJavascript(setConfigJS, null)


                val setSwfPathJS = "setSwfPath('$swfName');"
                webView.evaluateJavascript(setSwfPathJS, null)
            }
        }
        // The page loads only if the file is on disk; otherwise the WebView stays blank.
        if (swfFile.exists()) {
            webView.loadUrl("https://appassets.androidplatform.net/assets/serverSWF/index.html?swf=https://appassets.androidplatform.net/assets/serverSWF/main.swf")
        }


    }

    fun backButtonHandler() {
        // While a download is running, both back and close show a message and keep the user on
        // this screen.
        if (downloader != null && downloader!!.isDownloading()) {
            Toast.makeText(
                this,
                getString(R.string.error_downloading_message),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // With the extra, control returns to FilmInteractivePlayerActivity and passes the Swf id
        // as "selectedMarkersId"; otherwise it goes to SegmentDetailsListActivity.
        val intent = if (intent.hasExtra("swfFile")) {
            Intent(this, FilmInteractivePlayerActivity::class.java).apply {
                putExtra("selectedMarkersId", swf?.id)
            }
        } else {
            Intent(this, SegmentDetailsListActivity::class.java)
        }

        startActivity(intent)
        // finish removes this activity, so back from the next screen does not return here.
        finish()
    }

}
