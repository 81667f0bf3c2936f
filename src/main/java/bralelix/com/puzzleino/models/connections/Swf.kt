/*
 * Holds one record together with its nested File and is Java-serializable.
 */
package bralelix.com.puzzleino.models.connections

import java.io.Serializable

/**
 * Serializing requires File to be serializable too; statusDownload is the only non-null parameter,
 * so every constructor call must supply it.
 */
data class Swf(
    var id: Int?,
    var title: String?,
    var description: String?,
    var teacher: String?,
    var year: Int?,
    var thumbnail: Int?,
    var lesson_id: Int?,
    var segment_id: Int?,
    var file_id: Int?,
    var password: String?,
    var active: Int?,
    var sort: Int?,
    var delete: Int?,
    var created_at: String?,
    var updated_at: String?,
    var thumbnail_url: String?,
    var file: File?,
    var statusDownload : Boolean
) : Serializable
