/*
 * Receives a click on an interactive video row with the nullable item, its adapter and its row
 * position.
 */
package bralelix.com.puzzleino.interfaces

import bralelix.com.puzzleino.models.connections.InteractionVideoItem
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerInteractionVideoList

interface OnDeleteInteractiveFilmClickListener {
    fun onItemInteractiveFilmClicked(item: InteractionVideoItem?, adapter: AdapterRecyclerInteractionVideoList, position: Int)
}
