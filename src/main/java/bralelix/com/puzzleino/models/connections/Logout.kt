/*
 * Holds a nullable message and a nullable data string.
 */
package bralelix.com.puzzleino.models.connections

data class Logout(

    var msg: String?,

    var data: String?
)
