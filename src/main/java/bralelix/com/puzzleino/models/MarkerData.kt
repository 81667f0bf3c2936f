/*
 * Serializable value holding a marker's id, time, title and optional icon.
 */
package bralelix.com.puzzleino.models

import java.io.Serializable

data class MarkerData(
    val id: Int,
    val time: Int,
    val title: String,
    val icon: String? = null
) : Serializable
