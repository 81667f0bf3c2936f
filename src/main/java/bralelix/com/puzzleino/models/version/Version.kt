/*
 * Wraps a nullable VersionData with a nullable message, in the same data-plus-msg shape as
 * UserModel.
 */
package bralelix.com.puzzleino.models.version

data class Version(
    var data: VersionData?,
    var msg: String?
)
