/*
 * Holds a NewVersion and an OldVersion side by side. Either one may be null on its own.
 */
package bralelix.com.puzzleino.models.version

data class VersionData(
    var new_version: NewVersion?,
    var old_version: OldVersion?
)
