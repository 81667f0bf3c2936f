/*
 * Shows InteractionVideoItem entries in the same row layout as the film list and handles two taps
 * on each row. Tapping the row stores the item's own id in Globals.interactionVideoId and starts
 * FilmInteractivePlayerActivity. Tapping the delete icon passes the item, this adapter and the
 * position to the OnDeleteInteractiveFilmClickListener. A null list yields zero rows.
 */
package bralelix.com.puzzleino.ui.recycler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ItemRecyclerFilmListBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.interfaces.OnDeleteInteractiveFilmClickListener
import bralelix.com.puzzleino.models.connections.InteractionVideoItem
import bralelix.com.puzzleino.ui.activity.FilmInteractivePlayerActivity

class AdapterRecyclerInteractionVideoList(
    private var items: List<InteractionVideoItem>?,
    private val context: Context,
    private val listener: OnDeleteInteractiveFilmClickListener,
) : RecyclerView.Adapter<AdapterRecyclerInteractionVideoList.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerFilmListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecyclerFilmListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)

        with(holder.binding){
            title.text = item?.title
            // Teacher and download status come from the nested film. An item without a film
            // therefore shows an empty teacher, the plain icon and a hidden delete icon.
            teacher.text = item?.film?.teacher ?: ""
            // The description is turned into text with toString(); only a null description falls
            // back to an empty string.
            description.text = item?.description?.toString() ?: ""
            filmIcon.setImageDrawable(if (item?.film?.statusDownload == true) context.getDrawable(R.drawable.select_film2_icon) else context.getDrawable(R.drawable.select_film_icon))
            deleteIcon.isVisible = item?.film?.statusDownload == true

            relativeLayout.setOnClickListener {
                relativeLayout.startAnimation(AlphaAnimation(1f, 0.5f))
                goItemList(position, item)
            }

            deleteIcon.setOnClickListener {
                deleteIcon.startAnimation(AlphaAnimation(1f, 0.5f))
                deleteFile(position, item)
            }
        }

    }

    override fun getItemCount() = items?.size ?: 0

    private fun goItemList(position: Int, item: InteractionVideoItem?){
        // This stores the interaction video id, not the film id, before the player starts, and the
        // intent has no extras; !! throws if the item or its id is null.
        Globals.interactionVideoId = item?.id!!
        val intent = Intent(context, FilmInteractivePlayerActivity::class.java)
        context.startActivity(intent)
    }

    private fun deleteFile(position: Int, item: InteractionVideoItem?){
        // Deletion itself is left to the listener; the adapter only reports which item and
        // position were tapped.
        listener.onItemInteractiveFilmClicked(item, this, position)
    }
}
