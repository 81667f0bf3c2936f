/*
 * Runs one PRDownloader download of fileUrl into dirPath/fileName under a modal horizontal
 * progress dialog, relaying library events to the caller's lambdas. startDownload must run first,
 * since it stores the id that the status, pause, resume and cancel methods pass to PRDownloader.
 * The dialog is rebuilt on each start or resume, fed percent progress, and dismissed on
 * completion, error or cancel.
 */
package bralelix.com.puzzleino.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Status

class FileDownloader(
    private val context: Context,
    private val fileUrl: String,
    private val fileName: String,
    private val dirPath: String,
    private val onStartOrResumeListener: () -> Unit,
    private val onProgress: (Int) -> Unit,
    private val onComplete: () -> Unit,
    private val onError: (com.downloader.Error) -> Unit,
    private val onCancel: () -> Unit,
    private val onClickCancel: () -> Unit
) {

    private var progressDialog: ProgressDialog? = null
    /**
     * Zero before startDownload and after a cancel or error; status, pause, resume and cancel then
     * act on id 0.
     */
    private var downloadID = 0

    fun startDownload() {
        downloadID = PRDownloader.download(fileUrl, dirPath, fileName)
            .build()
            .setOnStartOrResumeListener {
                // This runs on every start and on every resume; each resume replaces the dialog.
                showProgressDialog()
                onStartOrResumeListener()
            }
            .setOnPauseListener { }
            .setOnCancelListener {
                downloadID = 0
                progressDialog?.dismiss()
                progressDialog?.progress = 0
                onCancel()
            }
            .setOnProgressListener { progress ->
                val percentage = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                // percentage is a whole percent of the byte counts. For example, 512 of 2048 bytes
                // gives 512*100/2048 = 25; multiplying before dividing keeps integer division from
                // truncating to 0.
                progressDialog?.progress = percentage
                onProgress(percentage)
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    progressDialog?.dismiss()
                    onComplete.invoke()
                }

                override fun onError(error: com.downloader.Error?) {
                    downloadID = 0
                    progressDialog?.dismiss()
                    onError.invoke(error!!)
                }
            })
    }


    private fun showProgressDialog() {
        // Dismissing the previous dialog first stops a resume from stacking a second dialog on top
        // of the first.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(context)
        progressDialog?.apply {
            setMessage("لطفا صبرکنید. درحال دانلود فایل . . .")
            isIndeterminate = false
            max = 100
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // Back and outside touches don't dismiss it; leaving goes through the Cancel button or
            // the back forwarding below.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Cancel asks PRDownloader to cancel the stored id, then reports the click through
            // onClickCancel, separate from the library-driven onCancel.
            setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                PRDownloader.cancel(downloadID)
                onClickCancel()
            }

            show()

            // Forward the released back key to the activity's back dispatcher
            setOnKeyListener { dialogInterface, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    (this@FileDownloader.context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                    true
                } else {
                    false
                }
            }
        }
    }

    fun isDownloading(): Boolean {
        return PRDownloader.getStatus(downloadID) == Status.RUNNING
    }

    /**
     * Pausing acts only on a running download and resuming only on a paused one; in any other
     * state these calls do nothing.
     */
    fun pauseDownload() {
        if (PRDownloader.getStatus(downloadID) == Status.RUNNING) {
            PRDownloader.pause(downloadID)
        }
    }

    fun resumeDownload() {
        if (PRDownloader.getStatus(downloadID) == Status.PAUSED) {
            PRDownloader.resume(downloadID)
        }
    }

    fun cancelDownload() {
        PRDownloader.cancel(downloadID)
    }
}
