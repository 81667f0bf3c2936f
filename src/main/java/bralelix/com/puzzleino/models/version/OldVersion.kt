/*
 * Has the same ten nullable fields as NewVersion but is a distinct type, so an instance of one
 * cannot be assigned where the other is expected.
 */
package bralelix.com.puzzleino.models.version

data class OldVersion(
    var created_at: Any?,
    var description: String?,
    var force: Int?,
    var hash: String?,
    var id: Int?,
    var link: String?,
    var message: String?,
    var updated_at: Any?,
    var version_code: Int?,
    var version_name: String?
)
