package bralelix.com.puzzleino

import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.ApiServer

/** The host's setup, shared by the start and the tests. */
object Host {

    /** One server stand-in per run: RestClient reads its address once. */
    val server: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("puzzleino.api.url", it.baseUrl()) }
    }

    /**
     * Starts the server stand-in and lets MediaPlayer.create find the splash sound. Retrofit picks
     * its Android platform (callbacks on the main thread, as on a device) by java.vm.name, which a
     * JVM host names otherwise: it is named Dalvik while Retrofit's Platform class loads. Gives
     * the device what every device has: an ANDROID_ID, and spinners that hand their selected view
     * to onItemSelected.
     */
    fun setUp(): ApiServer {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f3c9a1b2d4e6f70")
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, Host::class.java.classLoader)
        System.setProperty("java.vm.name", vm)
        return server
    }
}
