/*
 * Starts a StreamServer on a local port before each test and stops it after. The server reads
 * files from the app's files folder and answers HTTP requests, decoding them with the key set on
 * it. downloaded fetches encrypted files from the test server into filesDir, and fetch requests a
 * path from the stream server with an optional Range header. The tests compare the bytes returned
 * against the plain sources. They also check partial-content headers, refusal of files outside
 * filesDir, and that connections closed early raise no uncaught error.
 */
package bralelix.com.puzzleino

import bralelix.com.puzzleino.utils.StreamServer
import java.io.File
import java.io.IOException
import java.net.Socket
import kotlin.random.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamServerTest {

    private val server = TestApp.setUp()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var stream: StreamServer

    @Before
    fun start() {
        // The port is reset to -1 so the wait below passes only once this server has published its
        // own port.
        StreamServer.mainPort = -1
        // The stream server is built with 1024 * 10 as its second argument. The whole-film test
        // treats the first 10,240 bytes as the decoded head.
        stream = StreamServer("", 1024 * 10, context)
        stream.start()
        TestApp.waitFor("the stream server") { StreamServer.mainPort > 0 }
    }

    @After
    fun stop() = stream.stop()

    /** The file as the server stand-in sends it (encrypted with the item's password), saved under filesDir. */
    private fun downloaded(path: String): File {
        // The file URL is the API base URL with its /api/ segment replaced by /files/. The file is
        // saved under filesDir by its last path segment, e.g. "film/film3001" becomes
        // filesDir/film3001.
        val url = server.baseUrl().replace("/api/", "/files/") + path
        val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        return File(context.filesDir, path.substringAfterLast('/')).apply { writeBytes(bytes) }
    }

    /** Status, Content-Range and body of a request to the stream server. */
    private fun fetch(path: String, range: String? = null): Triple<Int, String?, ByteArray> {
        // Connection: close asks for a fresh connection per request. The Range header is added
        // only when given, and without it a 200 reply is expected.
        val request = Request.Builder().url("http://127.0.0.1:${StreamServer.mainPort}$path").header("Connection", "close")
        range?.let { request.header("Range", it) }
        return OkHttpClient().newCall(request.build()).execute().use { Triple(it.code, it.header("Content-Range"), it.body!!.bytes()) }
    }

    /**
     * The path is relative, so it resolves against the test run's working directory.
     */
    private fun source(extension: String) = File("stubs/server/data/sources/source.$extension").readBytes()

    @Test
    fun filmsAreDecodedWithTheirPasswordFromAnyOffset() {
        val film = downloaded("film/film3001")
        val plain = source("mp4")
        // The key is set after the server has started and is used for the requests that follow.
        stream.key = "Pz3001Key"
        assertArrayEquals(plain, fetch("/film" + film.absolutePath).third)
        val (code, contentRange, body) = fetch("/film" + film.absolutePath, "bytes=0-")
        assertEquals(206, code)
        assertEquals("bytes 0-${plain.size - 1}/${plain.size}", contentRange)
        assertArrayEquals(plain, body)
        // an offset inside the encoded head that starts no 63-byte block
        val from = fetch("/film" + film.absolutePath, "bytes=100-")
        assertEquals("bytes 100-${plain.size - 1}/${plain.size}", from.second)
        assertArrayEquals(plain.copyOfRange(100, plain.size), from.third)
    }

    @Test
    fun rangesPastTheEncodedHeadAnswerAHundredthOfTheFile() {
        val raw = Random(7).nextBytes(2_000_000)
        // The bytes are random and no key is set, yet the body equals the raw bytes at that
        // offset.
        val film = File(context.filesDir, "big").apply { writeBytes(raw) }
        val (code, contentRange, body) = fetch("/film" + film.absolutePath, "bytes=1000000-")
        assertEquals(206, code)
        // A range from 1,000,000 returns 20,000 bytes, 1% of the 2,000,000-byte file, ending at
        // 1,019,999.
        assertEquals("bytes 1000000-1019999/2000000", contentRange)
        assertArrayEquals(raw.copyOfRange(1_000_000, 1_020_000), body)
    }

    @Test
    fun withoutARangeTheWholeFilmIsSent() {
        val raw = Random(8).nextBytes(2_000_000)
        val film = File(context.filesDir, "whole").apply { writeBytes(raw) }
        stream.key = "Pz3001Key"
        val (code, _, body) = fetch("/film" + film.absolutePath)
        assertEquals(200, code)
        assertEquals(raw.size, body.size)
        // The head is decoded with the key, which changes random bytes. Only the bytes after the
        // first 10,240 are compared with the file, while the total length must still match.
        assertArrayEquals(raw.copyOfRange(1024 * 10, raw.size), body.copyOfRange(1024 * 10, body.size))
    }

    @Test
    fun filesOutsideTheFilesFolderAreNotServed() {
        val other = File(context.cacheDir, "film3001").apply { writeBytes(source("mp4")) }
        stream.key = "Pz3001Key"
        // A file in cacheDir gets no HTTP reply for either route, so the call fails with an
        // IOException.
        assertThrows(IOException::class.java) { fetch("/film" + other.absolutePath) }
        assertThrows(IOException::class.java) { fetch("/pdf" + other.absolutePath) }
    }

    @Test
    fun aClientThatClosesAtOnceLeavesNoUncaughtError() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Failures on the server's threads are collected by swapping the default handler. The
        // finally block restores the original so other tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // The first socket closes without sending anything. The second sends only a blank line
            // and reads until the server closes.
            Socket("127.0.0.1", StreamServer.mainPort).close()
            Socket("127.0.0.1", StreamServer.mainPort).use { it.getOutputStream().write("\r\n".toByteArray()); it.getInputStream().read() }
            // The pause gives the server's threads time to run into these broken requests before
            // the list is checked.
            Thread.sleep(300)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty())
    }

    @Test
    fun pdfsAreDecodedWhole() {
        val pdf = downloaded("pdf/pdf1001")
        // A PDF has its own password and comes back decoded in full as a single 200 reply.
        stream.key = "Pz1001Key"
        val (code, _, body) = fetch("/pdf" + pdf.absolutePath)
        assertEquals(200, code)
        assertArrayEquals(source("pdf"), body)
    }
}
