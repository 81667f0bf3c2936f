/*
 * Holds one user's profile, account and token values as a mutable record with no behaviour of its
 * own.
 */
package bralelix.com.puzzleino.models.user

/**
 * Every constructor argument must be passed but may be null, and properties typed Any? accept any
 * value, so readers must check or cast them; data-class equality and hashCode compare every
 * property.
 */
data class UserData(
    var id: Int?,
    var first_name: String?,
    var last_name: String?,
    var nickname: Any?,
    var title: Any?,
    var mobile: String?,
    var phone: Any?,
    var username: String?,
    var nc: String?,
    var wallet: Int?,
    var description: Any?,
    var address: Any?,
    var school: Any?,
    var city: Any?,
    var system_serial_1: String?,
    var system_serial_2: Any?,
    var postal_code: Any?,
    var introducer: Any?,
    var field: String?,
    var sms: Int?,
    var year: String?,
    var type: Int?,
    var remote: Int?,
    var offline: Int?,
    var date_of_birth: Any?,
    var thumbnail: Any?,
    var api_token: String?,
    var remember_token: Any?,
    var active: Int?,
    var delete: Int?,
    var sort: Int?,
    var created_at: String?,
    var updated_at: String?,
    var thumbnail_url: String?
)
