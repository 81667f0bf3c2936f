/*
 * Holds process-wide mutable state shared across screens without synchronisation; the values last
 * only as long as the process.
 */
package bralelix.com.puzzleino.general

import bralelix.com.puzzleino.models.MarkerData
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.utils.StreamServer

object Globals {
    var token: String? = null
    var lastScrollPosition: Int = 0
    var androidUniqueId: String? = null
    /**
     * Must be assigned before any read, such as in BaseActivity.menu, or it throws.
     */
    lateinit var userdata: UserData
    var streamServer: StreamServer? = null

    var checkUpdate : String? = null

    /**
     * Same file name that SharedPrefManager.init opens.
     */
    var MyPref = "BralelixPrefersTarget"
    var helpUrl = "https://vendor.example/faq/"
    var aboutUrl = "https://vendor.example/"
    /**
     * Each index and id starts at -1.
     */
    var packagesIndex = -1
    var packagesId = -1

    var lessonsIndex = -1
    var lessonsId = -1

    var segmentsId = -1

    var swfId = -1
    var interactionVideoId = -1
    var filmId = -1
    var pdfId = -1

    var mobileRegister : String?= null
    var filesIndex = -1
    var statusDownload = false

    var REQUEST_CODE_READ_STORAGE_VIDEO = 1
    var password: String? = null
    var markersData : List<MarkerData> = ArrayList()
}
