/*
 * Holds one package record as a data class whose mutable, nullable properties include its nested
 * list of LessonsItem entries.
 */
package bralelix.com.puzzleino.models.connections

/**
 * Being a data class, equality, hashing, copy and toString use all these properties; since every
 * one may be null and several are typed Any?, readers must null-check or cast.
 */
data class PackagesItem(
    var active: Int?,
    var code: String?,
    var created_at: String?,
    var custom: Any?,
    var custom1: Any?,
    var custom1_title: Any?,
    var custom2: Any?,
    var custom2_title: Any?,
    var delete: Int?,
    var demo: Int?,
    var demo_url: String?,
    var description: String?,
    var field: String?,
    var flashcard: Int?,
    var free: Int?,
    var header: Int?,
    var header_url: String?,
    var id: Int?,
    var keyword: Any?,
    var lessons: List<LessonsItem>?,
    var os: String?,
    var price: Int?,
    var shop: Int?,
    var short_desc: Any?,
    var sort: Int?,
    var thumbnail: Int?,
    var thumbnail_url: String?,
    var title: String?,
    var updated_at: String?,
    var year: Int?
)
