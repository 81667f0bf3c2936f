/*
 * Wraps one private SharedPreferences file for string storage; init must run before any other
 * call, or the lateinit field throws.
 */
package bralelix.com.puzzleino.general

import android.content.Context
import android.content.SharedPreferences

object SharedPrefManager  {

    private lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("BralelixPrefersTarget", Context.MODE_PRIVATE)
    }

    fun saveData(key: String, value: String) {
        // apply writes to disk in the background, while later reads in this process see the value
        // at once.
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getData(key: String): String? {
        // Returns null for a missing key.
        return sharedPreferences.getString(key, null)
    }

    fun clearAll() {
        val editor = sharedPreferences.edit()
        // Removes every key, including any stored token.
        editor.clear()
        editor.apply()
    }

}
