/*
 * Shows a modal dialog that either restarts the calling activity or simply closes.
 */
package bralelix.com.puzzleino.general

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import bralelix.com.puzzleino.R

object CheckInternetDialog {
    /**
     * The dialog is not cancelable, so the user must pick a button; the negative one only
     * dismisses.
     */
    fun show(context: Activity, message: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.check_the_internet_status_title)
            .setMessage(message)
            .setPositiveButton(R.string.check_the_internet_status_ok_button) { dialog, whichButton ->
                context.finish()
                // The activity is finished and relaunched with its own intent, with transitions
                // turned off, so it reloads in place.
                context.run {
                    overridePendingTransition(0, 0)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                }
            }
            .setNegativeButton(R.string.check_the_internet_status_cancel_button) { dialog, whichButton -> }
            .setCancelable(false)
            .show()
    }
}
