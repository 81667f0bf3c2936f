/*
 * Mutable record of one film: its text fields, lesson, segment and file ids, integer active,
 * delete and sort values, an optional nested File and a download status.
 */
package bralelix.com.puzzleino.models.connections

/**
 * Only statusDownload is non-null and has no default, so every construction must supply it.
 */
data class Film(var id: Int?,
                var title: String?,
                var description: String?,
                var teacher: String?,
                var year: Int?,
                var thumbnail: Int?,
                var lesson_id: Int?,
                var segment_id: Int?,
                var file_id: Int?,
                var active: Int?,
                var delete: Int?,
                var password: String?,
                var sort: Int?,
                var created_at: String?,
                var updated_at: String?,
                var thumbnail_url: String?,
                var file: File?,
                var statusDownload:Boolean)
