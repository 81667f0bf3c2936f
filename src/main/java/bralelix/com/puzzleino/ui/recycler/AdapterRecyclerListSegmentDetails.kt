/*
 * Shows a list of segments with title, description, a Glide-loaded thumbnail and a background that
 * repeats every four rows, reusing the same four package drawables. Tapping a row fades it, stores
 * the segment id in Globals.segmentsId and starts LessonListActivity from the adapter's context.
 * Both items and context are mutable and default to empty and null. Context must be set before
 * rows bind, since the color step dereferences it with !!.
 */
package bralelix.com.puzzleino.ui.recycler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ItemRecyclerListSegmentsBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.ui.activity.LessonListActivity

class AdapterRecyclerListSegmentDetails (
    var items: List<SegmentDetailsItem> = emptyList(),
    var context: Context? = null
    ) :
    RecyclerView.Adapter<AdapterRecyclerListSegmentDetails.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerListSegmentsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemRecyclerListSegmentsBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
            holder.binding.apply {

                title.text = item.title
                // A null description shows as empty text; the cast only widens the expression's
                // type for the setter.
                description.text = (item.description ?: "") as CharSequence

                // Rows 0, 1, 2 and 3 give fractions 0.25, 0.5, 0.75 and 0.0, choosing colors 1 to
                // 4; row 4 gives 1.25 and the cycle starts over.
                val percent = (position + 1) / 4.0
                val fractionalPart = percent - percent.toInt()
                // Background cycles through four colors by position
                if (fractionalPart == 0.25){
                    linearLayout.background = ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_1_film)
                    description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
                } else if (fractionalPart == 0.50){
                    linearLayout.background = ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_2_film)
                    description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
                } else if (fractionalPart == 0.75){
                    linearLayout.background = ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_3_film)
                    description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
                } else if (fractionalPart == 0.0){
                    linearLayout.background = ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_4_film)
                    description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
                }

                // The thumbnail request is tied to the row view's context, not the adapter's
                // context field.
                Glide.with(holder.itemView.context)
                    .load(item.thumbnail_url)
                    .into(imageView)

                relativeLayout.setOnClickListener {
                    it.startAnimation(AlphaAnimation(1F, 0.5F))
                    goItemList(item.id)
                }


            }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null id keeps the earlier Globals.segmentsId. The local copy of context allows a smart
     * cast, and a null context means nothing starts even though the global was already written.
     */
    private fun goItemList(id: Int?){
        if (id != null){
            Globals.segmentsId = id
        }
        val intent = Intent(context, LessonListActivity::class.java)
        val ctx = context
        if (ctx != null) {
            ctx.startActivity(intent)
        }
    }

}
