/*
 * Holds one PDF record as a mutable data class, with timestamps as strings and its nested file
 * data held in a File value.
 */
package bralelix.com.puzzleino.models.connections

/**
 * Every property is nullable except statusDownload, which must always be passed; equals, hashCode
 * and copy use all nineteen properties, statusDownload included.
 */
data class Pdf(var id: Int?,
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
               var print: Int?,
               var sort: Int?,
               var created_at: String?,
               var updated_at: String?,
               var thumbnail_url: String?,
               var file: File?,
               var statusDownload:Boolean)
