/*
 * Pairs a nullable UserData payload with a nullable type string, both mutable.
 */
package bralelix.com.puzzleino.models.user

data class UserModelRegister(
    var data: UserData?,
    var type: String?
)
