/*
 * Shows a list of Pdf items with title, teacher, description and a download-status icon, and opens
 * PdfPlayerActivity when a row is tapped. Unlike the other lists it has no delete action and takes
 * no listener. A null list yields zero rows.
 */
package bralelix.com.puzzleino.ui.recycler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ItemRecyclerPdfListBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.Pdf
import bralelix.com.puzzleino.ui.activity.PdfPlayerActivity

class AdapterRecyclerPdfList(
 private var items: List<Pdf>?,
 private val context: Context,
 ) : RecyclerView.Adapter<AdapterRecyclerPdfList.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerPdfListBinding) : RecyclerView.ViewHolder(binding.root)

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
  val binding = ItemRecyclerPdfListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  return ViewHolder(binding)
 }

 override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  val item = items?.get(position)

  with(holder.binding){
   title.text = item?.title
   teacher.text = item?.teacher ?: ""
   description.text = item?.description ?: ""
   // This reuses the film icons: the second one marks a downloaded PDF, and a null status counts
   // as not downloaded.
   filmIcon.setImageDrawable(if (item?.statusDownload == true) context.getDrawable(R.drawable.select_film2_icon) else context.getDrawable(R.drawable.select_film_icon))

   relativeLayout.setOnClickListener {
    // The alpha animation from full to half opacity gives tap feedback before navigating.
    relativeLayout.startAnimation(AlphaAnimation(1f, 0.5f))
    goItemList(position, item)
   }
  }

 }

 override fun getItemCount() = items?.size ?: 0

 private fun goItemList(position: Int, item: Pdf?){
  // The selected id travels only through Globals.pdfId, since the intent carries no extras; !!
  // throws if the item or its id is null.
  Globals.pdfId = item?.id!!
  val intent = Intent(context, PdfPlayerActivity ::class.java)
  context.startActivity(intent)

 }
}
