/*
 * Shows a list of packages with title, description, a Glide-loaded thumbnail and a background tint
 * that repeats every four rows. Tapping a row fades it, stores the package id in
 * Globals.packagesId and opens the next screen. When the adapter's context is a
 * FilmPackagesActivity, the row position also goes into Globals.packagesIndex and
 * FilmLessonsActivity starts; otherwise LessonListActivity starts. Both items and context are
 * mutable and default to empty and null, so context must be set before any row binds.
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
import bralelix.com.puzzleino.databinding.ItemRecyclerListPackagesBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.PackagesItem
import bralelix.com.puzzleino.ui.activity.FilmLessonsActivity
import bralelix.com.puzzleino.ui.activity.FilmPackagesActivity
import bralelix.com.puzzleino.ui.activity.LessonListActivity

class AdapterRecyclerListPackages(
    var items: List<PackagesItem> = emptyList(),
    var context: Context? = null
    ) :
    RecyclerView.Adapter<AdapterRecyclerListPackages.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerListPackagesBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemRecyclerListPackagesBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
            holder.binding.apply {

                title.text = item.title
                description.text = item.description ?: ""
                // Position 0 gives 0.25, 1 gives 0.5, 2 gives 0.75, and 3 gives 1.0 with
                // fractional part 0.0; position 4 gives 1.25 and the cycle repeats. Quarters are
                // exact in binary doubles, so the == comparisons always match one branch.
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
                // Glide is bound to the row view's own context here, not to the adapter's context
                // field.
                Glide.with(holder.itemView.context)
                    .load(item.thumbnail_url)
                    .into(imageView)

                relativeLayout.setOnClickListener {
                    it.startAnimation(AlphaAnimation(1F, 0.5F))
                    goItemList(item.id, position)
                }

            }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null id leaves Globals.packagesId as it was, but navigation still happens.
     */
    private fun goItemList(id: Int?, position: Int){
        if (id != null){
            Globals.packagesId = id
        }
        val intent : Intent
        // A film package opens its own lessons, picked by its position in the film-package list.
        if (context is FilmPackagesActivity) {
            Globals.packagesIndex = position
            intent = Intent(context, FilmLessonsActivity::class.java)
        } else {
            intent = Intent(context, LessonListActivity::class.java)
        }
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null; with a
        // null context no activity starts, though the Globals fields above were already written.
        val ctx = context
        if (ctx != null) {
            ctx.startActivity(intent)
        }
    }

}
