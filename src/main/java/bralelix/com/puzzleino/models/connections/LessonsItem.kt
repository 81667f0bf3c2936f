/*
 * Holds one lesson with its nested films. Every property is nullable and mutable, and description
 * accepts any type.
 */
package bralelix.com.puzzleino.models.connections

data class LessonsItem(

	var active: Int?,

	var created_at: String?,

	var delete: Int?,

	var description: Any?,

    var films: List<Film>?,

	var id: Int?,

	var package_id: Int?,

	var sort: Int?,

	var thumbnail: Int?,

	var thumbnail_url: String?,

	var title: String?,

	var updated_at: String?
)
