/*
 * Pairs a nullable UserData payload with a nullable message string, both mutable.
 */
package bralelix.com.puzzleino.models.user

data class UserModel(
    var data: UserData?,
    var msg: String?
)
