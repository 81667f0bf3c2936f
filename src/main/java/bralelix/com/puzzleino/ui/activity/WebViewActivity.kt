/*
 * Shows a web page in a WebView, taking the URL, title and toolbar visibility from intent extras.
 * onCreate binds the layout and toolbar, and initialize then applies the extras and loads the
 * page.
 */
package bralelix.com.puzzleino.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.databinding.DataBindingUtil
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivityWebViewBinding
import bralelix.com.puzzleino.general.BaseActivity

class WebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityWebViewBinding
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var toolbarBinding: ActivityWebViewBinding? = null
    private var webViewUrl = ""
    private var webViewTitle = ""
    private var toolbarVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // This replaces the view set on the line above with a newly inflated copy, which the
        // binding refers to.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)

        menu()
        initialize()
    }

    private fun initialize() {

        // A missing extra becomes the text "null", which is then loaded as the URL or shown as the
        // title.
        webViewUrl = intent.getStringExtra("webViewUrl_value").toString()
        webViewTitle = intent.getStringExtra("webViewTitle_value").toString()
        // The default is false, so the toolbar is hidden unless the caller passes true.
        toolbarVisible = intent.getBooleanExtra("toolbarVisible_value", false)

        viewTitlesActivity(webViewTitle)
        if (!toolbarVisible)
            binding.toolbar.root.visibility = View.GONE

        binding.webview.settings.javaScriptEnabled = true

        binding.webview.loadUrl(webViewUrl)

    }

}
