/*
 * Exposes three methods to page JavaScript through the JavascriptInterface annotation and forwards
 * each call to the one registered listener.
 */
package bralelix.com.puzzleino.utils

import android.content.Context
import android.webkit.JavascriptInterface

class WebAppInterface
/**Instantiate the interface and set the context  */
    (private val mContext: Context) {

    // Calls that arrive before setCustomObjectListener are dropped by the null-safe calls.
    private var listener: MyCustomObjectListener? = null


    // The WebView invokes this on its own background thread, not the main thread.
    @JavascriptInterface
    fun setOrientation(type: String) {
        listener?.callbackOrientation(type)
    }

    @JavascriptInterface
    fun deleteFile() {
        listener?.callbackDelete()
    }

    @JavascriptInterface
    fun sendMarker(swfId: Int) {
        listener?.callbackMarker(swfId)
    }

    // Replaces any earlier listener, so only the latest receives callbacks.
    fun setCustomObjectListener(listener: MyCustomObjectListener) {
        this.listener = listener
    }

    interface MyCustomObjectListener {
        fun callbackOrientation(type: String)
        fun callbackDelete()
        fun callbackMarker(swfId: Int)
    }


}
