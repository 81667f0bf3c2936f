/*
 * Pairs a nullable list of strings with a nullable msg string.
 */
package bralelix.com.puzzleino.models.link

data class DownloadLink(
    var data: List<String>?,
    var msg: String?
)
