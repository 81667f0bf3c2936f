/*
 * Describes one slide entry with eleven nullable mutable fields, one of them a nested Thumbnail;
 * data-class equality and copy use all eleven.
 */
package bralelix.com.puzzleino.models.slide

data class SlideItem(
    var active: Int?,
    var created_at: String?,
    var delete: Int?,
    var description: String?,
    var id: Int?,
    var link: String?,
    var sort: Int?,
    var thumbnail: Thumbnail?,
    var thumbnail_url: String?,
    var title: String?,
    var updated_at: String?
)
