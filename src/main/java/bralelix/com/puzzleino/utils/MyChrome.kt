/*
 * Shows web fullscreen content by adding the supplied view over the activity's decor view in
 * immersive mode. The prior system UI flags and orientation are saved on show and restored on
 * hide; forceHideCustomViewIfNeeded ends fullscreen early.
 */
package bralelix.com.puzzleino.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

class MyChrome(private val activity: Activity) : WebChromeClient() {
    private var mFullscreenContainer: FrameLayout? = null
    private var mCustomView: View? = null
    private var mCustomViewCallback: CustomViewCallback? = null
    private var mOriginalSystemUiVisibility = 0
    private var mOriginalOrientation = 0

    /**
     * A poster bitmap is decoded from a resource only while a custom view is showing.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return if (mCustomView == null) {
            null
        } else BitmapFactory.decodeResource(activity.resources, 2130837573)
    }

    override fun onHideCustomView() {
        val decorView: FrameLayout = activity.window.decorView as FrameLayout
        decorView.removeView(mCustomView)
        mCustomView = null
        decorView.systemUiVisibility = mOriginalSystemUiVisibility
        activity.requestedOrientation = mOriginalOrientation
        // The callback is cleared after notifying, so a repeated hide does not notify twice.
        mCustomViewCallback?.onCustomViewHidden()
        mCustomViewCallback = null
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A show request while one is already showing ends fullscreen instead of replacing the
        // view.
        if (mCustomView != null) {
            onHideCustomView()
            return
        }
        mCustomView = view
        val decorView = activity.window.decorView
        // Saved before the flags change below so onHideCustomView can restore them.
        mOriginalSystemUiVisibility = decorView.systemUiVisibility
        mOriginalOrientation = activity.requestedOrientation
        mCustomViewCallback = callback
        (decorView as FrameLayout).addView(mCustomView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
    /**
     * Does nothing when no view is shown, so callers need not track fullscreen state.
     */
    fun forceHideCustomViewIfNeeded() {
        if (mCustomView != null) {
            onHideCustomView()
        }
    }
}
