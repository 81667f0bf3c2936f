/*
 * Shows a list of Swf items and handles two taps on each row. Tapping the row writes the item id
 * to Globals.swfId and starts SwfPlayerActivity. Tapping the delete icon, which is visible only
 * for downloaded items, forwards the item, this adapter and the bound position to the
 * OnDeleteSwfClickListener. A null list yields zero rows.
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
import bralelix.com.puzzleino.databinding.ItemRecyclerSwfListBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.interfaces.OnDeleteSwfClickListener
import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.ui.activity.SwfPlayerActivity

class AdapterRecyclerSwfList(
    private var items: List<Swf>?,
    private val context: Context,
    private val listener: OnDeleteSwfClickListener
) : RecyclerView.Adapter<AdapterRecyclerSwfList.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerSwfListBinding) : RecyclerView.ViewHolder(binding.root)

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
  val binding = ItemRecyclerSwfListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  return ViewHolder(binding)
 }

 override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  val item = items?.get(position)

  with(holder.binding){
   title.text = item?.title
   teacher.text = item?.teacher ?: ""
   description.text = item?.description ?: ""
   filmIcon.setImageDrawable(if (item?.statusDownload == true) context.getDrawable(R.drawable.select_film2_icon) else context.getDrawable(R.drawable.select_film_icon))
   // A null statusDownload compares unequal to true, so the delete icon is hidden for items whose
   // status is unknown.
   deleteIcon.isVisible = item?.statusDownload == true

   relativeLayout.setOnClickListener {
    // The tap first runs an alpha animation from full to half opacity as feedback, then navigates.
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

 private fun goItemList(position: Int, item: Swf?){
  // Globals.swfId must be set before startActivity because the intent carries no extras; !! throws
  // if the item or its id is null.
  Globals.swfId = item?.id!!
  val intent = Intent(context, SwfPlayerActivity ::class.java)
  context.startActivity(intent)

 }

 private fun deleteFile(position: Int, item: Swf?){
  // Deletion itself is left to the listener; this adapter only reports which item and position
  // were tapped.
  listener.onItemSwfClicked(item, this, position)

 }
}
