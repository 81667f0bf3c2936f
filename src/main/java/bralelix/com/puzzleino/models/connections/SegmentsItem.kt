/*
 * Holds one segment record; every field is a nullable, mutable property.
 */
package bralelix.com.puzzleino.models.connections

/**
 * description is typed Any?, so readers must check its runtime type before use.
 */
data class SegmentsItem(
    var id: Int?,
    var title: String?,
    var type: String?,
    var description: Any?,
    var active: Int?,
    var delete: Int?,
    var thumbnail: Int?,
    var sort: Int?,
    var created_at: String?,
    var updated_at: String?,
    var thumbnail_url: String?
)
