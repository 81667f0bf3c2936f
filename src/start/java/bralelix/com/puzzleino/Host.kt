package bralelix.com.puzzleino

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
     * JVM host names otherwise: it is named Dalvik while Retrofit's Platform class loads.
     */
    fun setUp(): ApiServer {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, Host::class.java.classLoader)
        System.setProperty("java.vm.name", vm)
        return server
    }
}
