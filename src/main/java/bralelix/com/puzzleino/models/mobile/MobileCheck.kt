/*
 * Pairs a nullable integer payload with a nullable msg string, both mutable.
 */
package bralelix.com.puzzleino.models.mobile

data class MobileCheck(
    var data: Int?,
    var msg: String?
)
