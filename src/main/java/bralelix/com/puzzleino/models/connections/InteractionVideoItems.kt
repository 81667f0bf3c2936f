/*
 * Carries one timed entry of an interaction video, with an optional Swf.
 */
package bralelix.com.puzzleino.models.connections

/**
 * Every field is a nullable var, and the generated equality and copy() use all of them.
 */
data class InteractionVideoItems(
    var id: Int?,
    var title: String?,
    var description: Any?,
    var thumbnail: Int?,
    var interaction_video_id: Int?,
    var swf_id: Int?,
    var time: Int?,
    var active: Int?,
    var delete: Int?,
    var sort: Int?,
    var created_at: String?,
    var updated_at: String?,
    var thumbnail_url: String?,
    var swf: Swf?

)
