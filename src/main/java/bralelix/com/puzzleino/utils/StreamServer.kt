/*
 * Serves files over a local HTTP socket on a port the system picks, so clients can fetch them by
 * URL. Each accepted connection is handled on its own IO coroutine: the first path segment picks
 * pdf, film or asset handling, and the rest becomes the path. PDFs are XOR-decoded in full and
 * sent at once. Films are sent in size-limited pieces, with only their leading bytesToDecode bytes
 * decoded. Assets come from the APK asset folder unchanged, and mainPort holds the bound port once
 * start's coroutine has bound it.
 */
package bralelix.com.puzzleino.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.Date
import java.util.Locale
import java.util.StringTokenizer
import kotlin.experimental.xor
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StreamServer(
    var key: String,
    private val bytesToDecode: Int,
    private val context: Context,
) {

    companion object {
        /**
         * Port 0 makes ServerSocket bind to any free port; the real port is written to mainPort
         * after binding.
         */
        const val PORT = 0
        /**
         * Shared by all instances and stays -1 until the socket is bound, so a read just after
         * start may still see -1.
         */
        var mainPort = -1
        const val verbose = true
    }

    private var serverSocket: ServerSocket? = null
    /**
     * Width of the blocks in readFileData; the reversed key restarts at the first byte of each
     * block.
     */
    private var blockSizeToRead = 63

    /**
     * Divisor in runFilm: each ranged reply carries about fileLength / chunk bytes, but never
     * fewer than bytesToDecode unless the file ends first.
     */
    private var chunk = 100

    var isRunning = false

    /**
     * Base for requested paths; the pdf and film routes prefix a slash, so the path resolves as
     * absolute and requestedFile then confines it to filesDir.
     */
    private var WEB_ROOT = File("/")

    /**
     * The accept loop hands each socket off without waiting, so one slow client does not hold up
     * the others; when stop closes the socket, accept throws and the empty catch ends the loop
     * quietly.
     */
    fun start() {
        isRunning = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                serverSocket = ServerSocket(PORT)
                mainPort = serverSocket!!.localPort
                while (isRunning) {
                    handleClient(serverSocket!!.accept())
                }
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Clearing the flag alone would leave accept blocked; closing the socket wakes it.
     */
    fun stop() {
        isRunning = false
        serverSocket?.close()
    }

    private fun handleClient(socket: Socket) {
        CoroutineScope(Dispatchers.IO).launch {
            var input: BufferedReader? = null
            var out: PrintWriter? = null
            var dataOut: BufferedOutputStream? = null

            try {
                input = BufferedReader(InputStreamReader(socket.getInputStream()))
                out = PrintWriter(socket.getOutputStream())
                dataOut = BufferedOutputStream(socket.getOutputStream())

                // Only the request line is read here; for film, getRange goes on reading the
                // headers from the same reader.
                val requestLine = input.readLine()
                val tokenizer = StringTokenizer(requestLine)
                val method = tokenizer.nextToken().uppercase(Locale.getDefault())
                var fileRequested = tokenizer.nextToken()
                if (fileRequested.startsWith("/")) {
                    fileRequested = fileRequested.substring(1)
                }

                // For "pdf/a/b.pdf" the route is "pdf" and uri becomes [a, b.pdf]; a single
                // segment such as "x.pdf" gives an empty route, which matches no branch, so the
                // socket closes with no reply.
                val uri = fileRequested.split("/").toMutableList()
                val route = if (uri.size > 1) uri.removeAt(0) else ""

                when (route) {
                    "pdf" -> runPdf(out, dataOut, "/${uri.joinToString("/")}")
                    "film" -> runFilm(input, out, dataOut, "/${uri.joinToString("/")}")
                    "asset" -> runAsset(out, dataOut, uri.joinToString("/"))
                }
            } catch (e: Exception) {
            } finally {
                // Every failure, including an unknown route or a missing file, ends with the
                // streams and socket closed and no error response written.
                try {
                    input?.close()
                    out?.close()
                    dataOut?.close()
                    socket.close()
                } catch (e: Exception) {
                }
            }
        }
    }

    @Throws(IOException::class)
    fun runPdf(out: PrintWriter, dataOut: BufferedOutputStream, fileRequested: String) {
        // The path is percent-decoded before resolving, while runFilm resolves it as received.
        val file = requestedFile(Uri.decode(fileRequested))
        val fileLength = file.length().toInt()
        val data: ByteArray = readCompleteFileData(file, fileLength)
        // Headers go through the PrintWriter and are flushed before the body goes through dataOut;
        // both wrap the same socket stream, so this order keeps headers ahead of the bytes.
        out.println("HTTP/1.1 200 OK")
        out.println("Server: Kotlin HTTP Server")
        out.println("Accept-Ranges: bytes")
        out.println("Date: ${Date()}")
        out.println("Content-type: application/pdf")
        out.println("Content-length: $fileLength")
        out.println()
        out.flush()

        dataOut.write(data, 0, fileLength)
        dataOut.flush()
    }

    @Throws(IOException::class)
    fun runFilm(
        input: BufferedReader, out: PrintWriter, dataOut: BufferedOutputStream, fileRequested: String
    ) {
        val file = requestedFile(fileRequested)
        val fileLength = file.length().toInt()
        // A 10,000,000-byte film gives chunkSize 100,000; if bytesToDecode were 200,000, each
        // piece would grow to 200,000.
        val chunkSize = fileLength / chunk
        var chunkSizeTmp = chunkSize
        if (chunkSize < bytesToDecode) {
            chunkSizeTmp = bytesToDecode
        }
        val range = getRange(input)
        val data: ByteArray
        if (range != null) {
            // The client's range end is ignored; the reply runs from start for chunkSizeTmp bytes,
            // clipped at the file end, so start 9,950,000 of 10,000,000 with 100,000 per piece
            // returns 50,000 bytes.
            val endLength = if (range.start + chunkSizeTmp < fileLength) {
                range.start + chunkSizeTmp
            } else {
                fileLength
            }
            data = readFileData(file, range.start, endLength - range.start)

            out.println("HTTP/1.1 206 Partial Content")
            out.println("Server: Kotlin HTTP Server")
            out.println("Connection: Keep-Alive")
            out.println("Accept-Ranges: bytes")
            out.println("Date: ${Date()}")
            // The Content-Range end is inclusive, hence data.size - 1.
            out.println("Content-Range: bytes ${range.start}-${range.start + (data.size - 1)}/${fileLength}")
            out.println("Content-type: video/mp4")
            out.println("Content-length: ${data.size}")
            out.println()
            out.flush()
        } else {
            // Without a Range header the whole file is read and decoded in one go.
            data = readFileData(file, 0, fileLength)
            out.println("HTTP/1.1 200 OK")
            out.println("Server: Kotlin HTTP Server")
            out.println("Connection: Keep-Alive")
            out.println("Accept-Ranges: bytes")
            out.println("Date: ${Date()}")
            out.println("Content-type: video/mp4")
            out.println("Content-length: $fileLength")
            out.println()
            out.flush()
        }

        dataOut.write(data)
        dataOut.flush()
    }


    @Throws(IOException::class)
    fun runAsset(
         out: PrintWriter, dataOut: BufferedOutputStream, fileRequested: String
    ) {
        // Parsing under a dummy http URL gives back the decoded path; a null path ends the request
        // with no reply.
        val filePath = Uri.parse("http://localhost/$fileRequested")
            .path
            ?.removePrefix("/") ?: return

        val data: ByteArray = loadAssetFile(filePath)
        // loadAssetFile signals a missing asset with an empty array, so an empty asset is rejected
        // the same way.
        if (data.isEmpty()) throw FileNotFoundException(filePath)
        val fileLength = data.size
        val mimeType = getMimeType(File(filePath))


        out.println("HTTP/1.1 200 OK")
        out.println("Server: Kotlin HTTP Server")
        out.println("Accept-Ranges: bytes")
        out.println("Date: ${Date()}")
        // The Content-type header is left out when the extension has no known MIME type.
        if (mimeType.isNotEmpty()) {
            out.println("Content-type: $mimeType")
        }
        out.println("Content-length: $fileLength")
        out.println()
        out.flush()

        dataOut.write(data, 0, fileLength)
        dataOut.flush()
    }

    /** The requested file, kept inside the app's files folder, where the downloads are saved. */
    private fun requestedFile(path: String): File {
        // canonicalFile resolves dot segments and symbolic links first, so the prefix check
        // compares real locations.
        val file = File(WEB_ROOT, path).canonicalFile
        // Kotlin's File.startsWith compares whole path components, so a sibling folder whose name
        // only begins with the same text does not pass.
        if (!file.startsWith(context.filesDir.canonicalFile)) throw FileNotFoundException(path)
        return file
    }

    fun join(delimiter: String, array: List<String>): String {
        return array.joinToString(separator = delimiter)
    }

    fun getMimeType(file: File): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.toString())?.lowercase(Locale.ROOT)
        return extension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
        } ?: ""
    }

    /**
     * Any IOException, such as a missing asset, comes back as an empty array rather than being
     * thrown.
     */
    fun loadAssetFile(inFile: String): ByteArray = try {
        context.assets.open(inFile)
            .use { stream ->
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                buffer
            }
    } catch (e: IOException) {
        ByteArray(0)
    }

    fun getFileExtension(file: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(file)?.lowercase(Locale.ROOT)
        return extension ?: ""
    }


    /**
     * Reads length bytes from offset and undoes the XOR only where they overlap the first
     * bytesToDecode bytes of the file; later bytes are returned as stored.
     */
    @Throws(IOException::class)
    fun readFileData(file: File, offset: Int, length: Int): ByteArray {
        val data = ByteArray(length)
        FileInputStream(file).use { fileInputStream ->
            fileInputStream.skip(offset.toLong())
            fileInputStream.read(data)
        }

        val keyBytes = key.toByteArray()

        // Only the first bytesToDecode bytes of the file are encoded; the reversed key restarts at every block
        if (offset < bytesToDecode) {
            val decodeEnd = min(length + offset, bytesToDecode)
            // Starts at the block holding offset so the key index matches each byte's place in its
            // block; with 63-byte blocks and offset 130, blockStart is 126 and byte 130 gets index
            // 4.
            var blockStart = offset - offset % blockSizeToRead
            while (blockStart < decodeEnd) {
                var index = 0
                for (k in blockStart until blockStart + blockSizeToRead) {
                    // Block bytes before offset or past decodeEnd are left alone but still advance
                    // index.
                    if (k in offset until decodeEnd) {
                        // Index 0 takes the key's last byte, so key "abc" gives c, b, a, c and so
                        // on across a block.
                        val keyByte = keyBytes[keyBytes.size - 1 - index % keyBytes.size]
                        data[k - offset] = (keyByte xor data[k - offset])
                    }
                    index++
                }
                blockStart += blockSizeToRead
            }
        }

        return data
    }

    /**
     * Unlike readFileData, the key index runs on across the whole file without restarting per
     * block.
     */
    @Throws(IOException::class)
    fun readCompleteFileData(file: File, length: Int): ByteArray {
        val data = ByteArray(length)
        FileInputStream(file).use { fileInputStream ->
            fileInputStream.read(data)
        }
        val keyBytes = key.toByteArray()
        // The whole file is XOR-encoded with the reversed key
        var index = 0
        for (k in 0 until length) {
            val keyByte = keyBytes[keyBytes.size - 1 - index % keyBytes.size]
            data[k] = (keyByte xor data[k])
            index++
        }
        return data
    }

    /**
     * Reads header lines until the blank line and stops at the first one containing "Range";
     * "Range: bytes=500-" gives start 500 and end -1, while no such header or a read error gives
     * null.
     */
    fun getRange(reader: BufferedReader): Range? {
        try {
            var line = reader.readLine()
            while (line.isNotEmpty()) {
                if (line.contains("Range")) {
                    val bounds = line.split("bytes=")[1].split("-")

                    val range = Range()
                    range.range = line
                    range.start = bounds.getOrNull(0)?.toIntOrNull() ?: 0
                    range.end = bounds.getOrNull(1)?.toIntOrNull() ?: -1

                    return range
                }
                line = reader.readLine()
            }
        } catch (_: IOException) { }
        return null
    }
}
