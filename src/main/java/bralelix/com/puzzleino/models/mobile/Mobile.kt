/*
 * Pairs a nullable string payload with a nullable msg string, both mutable.
 */
package bralelix.com.puzzleino.models.mobile

data class Mobile(
    var data: String?,
    var msg: String?
)
