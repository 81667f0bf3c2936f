/*
 * Holds ten nullable mutable fields for a thumbnail's stored file; data-class equality and copy
 * use all ten.
 */
package bralelix.com.puzzleino.models.slide

data class Thumbnail(
    var context_id: Int?,
    var created_at: String?,
    var disk: String?,
    var extension: String?,
    var folder: String?,
    var hash: String?,
    var id: Int?,
    var name: String?,
    var size: Int?,
    var updated_at: String?
)
