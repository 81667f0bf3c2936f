/*
 * Shows a list of Film items and handles two taps on each row. Tapping the row stores the film id
 * in Globals and starts FilmInteractivePlayerActivity with a bare intent. Tapping the delete icon
 * hands the item, this adapter and the bound position to the OnClickFilmItemListener. A null list
 * yields zero rows.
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
import bralelix.com.puzzleino.interfaces.OnClickFilmItemListener
import bralelix.com.puzzleino.models.connections.Film
import bralelix.com.puzzleino.ui.activity.FilmInteractivePlayerActivity

class AdapterRecyclerFilmList(
 private var items: List<Film>?,
 private val context: Context,
 private val listener: OnClickFilmItemListener,
 ) : RecyclerView.Adapter<AdapterRecyclerFilmList.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerFilmListBinding) : RecyclerView.ViewHolder(binding.root)

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
  val binding = ItemRecyclerFilmListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  return ViewHolder(binding)
 }

 override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  val item = items?.get(position)

  with(holder.binding){
   title.text = item?.title
   teacher.text = item?.teacher ?: ""
   description.text = item?.description ?: ""
   // A null or false statusDownload counts as not downloaded, so the plain icon shows and the
   // delete icon stays hidden; only downloaded films can be deleted from a row.
   filmIcon.setImageDrawable(if (item?.statusDownload == true) context.getDrawable(R.drawable.select_film2_icon) else context.getDrawable(R.drawable.select_film_icon))
   deleteIcon.isVisible = item?.statusDownload == true

   relativeLayout.setOnClickListener {
    // The tap first runs an alpha animation from full to half opacity as feedback, then acts.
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

 private fun goItemList(position: Int, item: Film?){
  // The intent carries no extras, so the chosen id reaches the next screen only through Globals
  // and must be written before startActivity; !! throws if the item or its id is null.
  Globals.filmId = item?.id!!
  val intent = Intent(context, FilmInteractivePlayerActivity::class.java)
  context.startActivity(intent)

 }

 private fun deleteFile(position: Int, item: Film?){
  listener.onDeleteFilmClicked(item, this, position)

 }
}
