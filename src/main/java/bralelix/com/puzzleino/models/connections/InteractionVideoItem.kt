/*
 * Carries one interaction video's data, nesting its timed InteractionVideoItems entries and an
 * optional Film.
 */
package bralelix.com.puzzleino.models.connections

/**
 * Only interaction_video_times is non-nullable, though each element in it may still be null.
 */
data class InteractionVideoItem(
    var id: Int?,
    var title: String?,
    var description: Any?,
    var thumbnail: Int?,
    var film_id: Int?,
    var lesson_id: Int?,
    var segment_id: Int?,
    var active: Int?,
    var delete: Int?,
    var sort: Int?,
    var created_at: String?,
    var updated_at: String?,
    var thumbnail_url: String?,
    var interaction_video_times: List<InteractionVideoItems?>,
    var film: Film?
)
