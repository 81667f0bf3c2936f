/*
 * Holds one version record in ten nullable, mutable fields. The two timestamps are typed Any?, so
 * they accept values of any type, including null.
 */
package bralelix.com.puzzleino.models.version

data class NewVersion(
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
