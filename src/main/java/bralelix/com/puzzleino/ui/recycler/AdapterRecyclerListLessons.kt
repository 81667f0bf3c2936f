/*
 * Shows a list of lessons as rows that display each title after a leading space. Tapping a row
 * fades it to half opacity, records the lesson's id in the shared Globals.lessonsId and starts
 * SegmentListActivity from the context given to the adapter. A null list gives zero rows, so
 * binding is never requested.
 */
package bralelix.com.puzzleino.ui.recycler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.recyclerview.widget.RecyclerView

import bralelix.com.puzzleino.databinding.ItemRecyclerLessonPackagesBinding
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.models.connections.LessonsItem
import bralelix.com.puzzleino.ui.activity.SegmentListActivity

class AdapterRecyclerListLessons
    (private val items: List<LessonsItem?>?, private val context: Context) :
    RecyclerView.Adapter<AdapterRecyclerListLessons.ViewHolder>() {

    inner class ViewHolder(val binding: ItemRecyclerLessonPackagesBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemRecyclerLessonPackagesBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so this safe call only guards the type; a null
        // entry inside the list still binds.
        val item = items?.get(position)
            holder.binding.apply {

                title.text = " " + item?.title

                relativeLayout.setOnClickListener {
                    it.startAnimation(AlphaAnimation(1F, 0.5F))
                    goItemList(item?.id)
                }
            }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    // When id is null, Globals.lessonsId keeps whatever value it held before, yet
    // SegmentListActivity still starts.
    private fun goItemList(id: Int?){
        if (id != null){
            Globals.lessonsId = id
        }
        val intent = Intent(context, SegmentListActivity::class.java)
        context.startActivity(intent)
    }

}
