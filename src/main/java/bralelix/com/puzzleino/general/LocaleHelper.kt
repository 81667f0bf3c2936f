package bralelix.com.puzzleino.general

import android.content.Context
import java.util.Locale

/**
 * Switches the app's resources to one language, before any layout is inflated.
 */
object LocaleHelper {

    @Suppress("DEPRECATION")
    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
