/*
 * RecyclerView adapter that lists SegmentsItem entries, filling each row with title, description,
 * a Glide-loaded thumbnail and a background picked by position in a repeating cycle of four.
 * Tapping a row dims it, stores the item's id in Globals.segmentsId and starts
 * SegmentDetailsListActivity, which gets the selection only through that shared global, not
 * through intent extras. The context property must be set before rows are bound, because the
 * background code dereferences it with !!.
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
import bralelix.com.puzzleino.models.connections.SegmentsItem
import bralelix.com.puzzleino.ui.activity.SegmentDetailsListActivity

class AdapterRecyclerListSegments(var items: List<SegmentsItem> = emptyList(), var context: Context? = null) :
    RecyclerView.Adapter<AdapterRecyclerListSegments.ViewHolder>() {

    /**
     * Holds the generated binding so binding can reach the row's views directly.
     */
    inner class ViewHolder(val binding: ItemRecyclerListSegmentsBinding)
        : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row to the parent itself.
         */
        val binding = ItemRecyclerListSegmentsBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = items[position]
        holder.binding.apply {
            title.text = model.title
            // A null description shows as empty text instead of the string "null".
            description.text = model.description?.toString() ?: ""

            // Cycle through four background colors based on the item's position
            if (((position + 1) / 4.0).minus(((position + 1) / 4.0).toInt())
                == 0.25){
                // The fraction of (position + 1) / 4 repeats every four rows: position 0 gives
                // 0.25 (color 1), 1 gives 0.5 (color 2), 2 gives 0.75 (color 3), 3 gives 1.0 with
                // fraction 0.0 (color 4), and 4 gives 1.25, back to color 1. Quarters are exact in
                // binary floating point, so the == tests match.
                linearLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_1_film)
                description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
            }else if (((position + 1) / 4.0).minus(((position + 1) / 4.0).toInt())
                == 0.50){
                linearLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_2_film)
                description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
            } else if (((position + 1) / 4.0).minus(((position + 1) / 4.0).toInt())
                == 0.75){
                linearLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_3_film)
                description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
            } else if (((position + 1) / 4.0).minus(((position + 1) / 4.0).toInt())
                == 0.0){
                linearLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_rounded_package_color_4_film)
                description.setTextColor(ContextCompat.getColor(context!!, R.color.text_contact))
            }

            Glide.with (holder.itemView.context)
                .load(model.thumbnail_url)
                .into(imageView);

            // The listener is set again on every bind, so a recycled row opens the item now shown
            // in it.
            relativeLayout.setOnClickListener {

                val alphaAnimation = AlphaAnimation(1.0f, 0.5f)
                it.startAnimation(alphaAnimation)

                goItemList(model.id)
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    private fun goItemList(id: Int?) {

        // A null id leaves the previous Globals.segmentsId in place, and the detail screen still
        // opens.
        if (id != null) {
            Globals.segmentsId = id
        }
        val intent = Intent(context, SegmentDetailsListActivity::class.java)
        context?.startActivity(intent)

    }

}
