/*
 * Serializable, mutable record of one stored file's name, hash, location, size, extension, context
 * id and timestamps.
 */
package bralelix.com.puzzleino.models.connections

import java.io.Serializable

/**
 * Every field may be null.
 */
data class File(var id: Int?,
                var name: String?,
                var hash: String?,
                var folder: String?,
                var disk: String?,
                var size: Int?,
                var extension: String?,
                var context_id: Int?,
                var created_at: String?,
                var updated_at: String?) : Serializable
