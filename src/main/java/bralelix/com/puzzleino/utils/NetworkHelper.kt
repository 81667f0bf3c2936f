/*
 * Reports whether the device has a connected network by asking the system connectivity service for
 * its active network.
 */
package bralelix.com.puzzleino.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the call gives null, and the comparison with true turns that into
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
