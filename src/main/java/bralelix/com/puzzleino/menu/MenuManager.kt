/*
 * Connects a navigation drawer's items to screens, a version toast, an external update link and
 * logout for one activity. setupMenu installs a single selection listener that dispatches on item
 * id and sends screen launches through openActivity. Logout sends the stored token through an
 * activity-scoped LogoutViewModel and observes the result. On success it wipes preferences and
 * repository caches and restarts at the splash screen; API errors and connection failures go to
 * ApiErrorHandler with logout-specific messages.
 */
package bralelix.com.puzzleino.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.navigation.NavigationView
import bralelix.com.puzzleino.BuildConfig
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.repositories.InformationDeviceRepository
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.repositories.UpdateRepository
import bralelix.com.puzzleino.ui.activity.ContactActivity
import bralelix.com.puzzleino.ui.activity.FieldActivity
import bralelix.com.puzzleino.ui.activity.MainActivity
import bralelix.com.puzzleino.ui.activity.SplashActivity
import bralelix.com.puzzleino.ui.activity.WebViewActivity
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.LogoutViewModel

/**
 * The activity is used to launch intents, show toasts and resolve strings; drawerLayout may be
 * null, and then nothing is closed after a selection.
 */
class MenuManager(private val activity: Activity, private val drawerLayout: DrawerLayout?) {

    // تنظیم منوی ناوبری
    fun setupMenu(navigationView: NavigationView) {
        val menu = navigationView.menu

        // حذف گزینه بروزرسانی در صورت عدم وجود آدرس
        if (Globals.checkUpdate == null) {
            menu.removeItem(R.id.menuItem7)
        }

        // Every branch falls through to closing the drawer, and returning true marks the item as
        // handled.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuItem1 -> openActivity(MainActivity::class.java)
                // Help and About both open WebViewActivity and differ only in the URL and title
                // extras.
                R.id.menuItem2 -> openActivity(
                    WebViewActivity::class.java,
                    mapOf(
                        "webViewUrl_value" to Globals.helpUrl,
                        "webViewTitle_value" to activity.getString(R.string.help_title2),
                        "toolbarVisible_value" to true
                    )
                )
                R.id.menuItem3 -> openActivity(
                    WebViewActivity::class.java,
                    mapOf(
                        "webViewUrl_value" to Globals.aboutUrl,
                        "webViewTitle_value" to activity.getString(R.string.about_title),
                        "toolbarVisible_value" to true
                    )
                )
                R.id.menuItem4 -> openActivity(ContactActivity::class.java)
                R.id.menuItem5 -> openActivity(FieldActivity::class.java)
                // Shows the BuildConfig version name in a short toast instead of opening a screen.
                R.id.menuItem6 -> {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.version_title) + ": " + BuildConfig.VERSION_NAME,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                R.id.menuItem7 -> {
                    // An empty or whitespace address passes the null check above, so the item
                    // stays visible, but this check makes its click do nothing.
                    if (!Globals.checkUpdate.isNullOrBlank()) {
                        // ACTION_VIEW hands the address to any app that can open it; if none is
                        // installed, the exception is caught and a toast is shown instead of a
                        // crash.
                        try {
                            activity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(Globals.checkUpdate)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(
                                activity,
                                "امکان باز کردن لینک وجود ندارد.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                R.id.menuItem8 -> {
                    // The token is read as text here; the logout result arrives later through the
                    // observer.
                    val token = SharedPrefManager.getData("token").toString()
                    logout(token)
                }
                else -> { }
            }

            drawerLayout?.closeDrawers() // بستن منوی کشویی بعد از انتخاب گزینه
            true
        }
    }

    // باز کردن یک Activity
    private fun openActivity(activityClass: Class<out Activity>, extras: Map<String, Any?>? = null) {
        // Each value is copied by its runtime type, and only Intent, String and Boolean values are
        // put. A null or other-typed value, such as a null help URL, is left out without any
        // error.
        val intent = Intent(activity, activityClass)
        extras?.forEach { (key, value) ->
            when (value) {
                is Intent -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
            }
        }
        activity.startActivity(intent)
    }

    // خروج کاربر از حساب
    fun logout(token: String) {
        // The provider is keyed to the activity, so repeated logouts from the same activity reuse
        // one LogoutViewModel; either cast throws if the activity lacks that interface.
        val viewModel = ViewModelProvider(activity as ViewModelStoreOwner)[LogoutViewModel::class.java]
        // The request starts before the observer is attached; LiveData still delivers the latest
        // value to a newly attached observer.
        viewModel.connectViewModel(token)

        viewModel.connectionResult.observe(activity as LifecycleOwner) { resultEvent ->
            when (val result = resultEvent.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    // Preferences and every listed cache are cleared before the splash screen
                    // starts, so it begins from a logged-out state.
                    SharedPrefManager.clearAll()
                    PackageConnectionRepository.getInstance().clearCache()
                    LessonConnectionRepository.getInstance().clearAllCache()
                    SegmentConnectionRepository.getInstance().clearAllCache()
                    SegmentDetailsConnectionRepository.getInstance().clearAllCache()
                    DownloadLinkRepository.getInstance().clearCache()
                    InformationDeviceRepository.getInstance().clearCache()
                    UpdateRepository.getInstance().clearCache()
                    val intent = Intent(activity, SplashActivity::class.java)
                    // CLEAR_TASK with NEW_TASK drops the existing task, so Back cannot return to
                    // logged-in screens.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
                is ApiResult.ApiError -> {
                    // Errors are shown against the activity's content root, and the last argument
                    // is the fallback text for a failed logout.
                    ApiErrorHandler.handleApiError(
                        activity,
                        activity.findViewById(android.R.id.content),
                        result.errorMessage,
                        activity.resources.getString(R.string.error_api_logout)
                    )
                }
                null -> { }
                is ApiResult.Failure -> {
                    // Connection failures pass the throwable rather than a server message and use
                    // the connection error text.
                    ApiErrorHandler.handleFailure(
                        activity,
                        activity.findViewById(android.R.id.content),
                        result.throwable,
                        activity.resources.getString(R.string.error_connect_logout)
                    )
                }
            }
        }
    }
}
