/*
 * Receives a delete click on a film row with the nullable item, its adapter and position.
 */
package bralelix.com.puzzleino.interfaces

import bralelix.com.puzzleino.models.connections.Film
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerFilmList

interface OnClickFilmItemListener {
    fun onDeleteFilmClicked(item: Film?, adapter: AdapterRecyclerFilmList, position: Int)
}
