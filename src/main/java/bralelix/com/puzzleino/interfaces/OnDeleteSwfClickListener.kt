/*
 * Receives a click on an SWF row with the nullable item, its adapter and position.
 */
package bralelix.com.puzzleino.interfaces

import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerSwfList

interface OnDeleteSwfClickListener {
    fun onItemSwfClicked(item: Swf?, adapter: AdapterRecyclerSwfList, position: Int)
}
