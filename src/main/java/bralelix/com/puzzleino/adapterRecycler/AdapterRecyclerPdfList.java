/*
 * Shows a list of Films in a RecyclerView and opens PdfPlayerActivity when a row is tapped. Each
 * row has a title, teacher, description and an icon chosen by the item's download flag.
 * onCreateViewHolder inflates the row layout, and the ViewHolder caches its child views once.
 * onBindViewHolder fills those views from items at the given position and attaches the click
 * handler. The tapped position reaches the next screen only through Globals.filesIndex, which
 * goItemList sets before starting the activity; the Intent carries no extras.
 */
package bralelix.com.puzzleino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.PdfPlayerActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.Films;

public class AdapterRecyclerPdfList extends RecyclerView.Adapter<AdapterRecyclerPdfList.ViewHolder> {

    /**
     * The constructor stores the caller's list reference as is, and binding indexes into it
     * directly, so every bound position must stay below its size.
     */
    public List<Films> items;
    /**
     * Used both to load the icon drawables and to call startActivity.
     */
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView title, teacher, description;
        ImageView filmIcon;

        /**
         * Each child view is looked up once per inflated row, so binding a reused row does not
         * repeat findViewById.
         */
        public ViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            title = view.findViewById(R.id.title);
            teacher = view.findViewById(R.id.teacher);
            description = view.findViewById(R.id.description);
            filmIcon = view.findViewById(R.id.filmIcon);
        }
    }

    public AdapterRecyclerPdfList(List<Films> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row correct layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Films itemsModel = items.get(position);

        holder.title.setText(itemsModel.title);

        // Rows are reused, so a null teacher writes an empty string to clear text left over from
        // an earlier item.
        if (itemsModel.teacher != null) {
            holder.teacher.setText(itemsModel.teacher);
        } else {
            holder.teacher.setText("");
        }

        if (itemsModel.description != null) {
            holder.description.setText(itemsModel.description);
        } else {
            holder.description.setText("");
        }
        // statusDownload is false by default in Films, so only items flagged true get the
        // alternate icon.
        if (itemsModel.statusDownload) {
            holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
        } else {
            holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film_icon, context.getTheme()));
        }
        // A new listener replaces the old one on every bind and captures the position and item
        // from that bind.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.5f));
                goItemList(position, itemsModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The index is written to the shared Globals field before startActivity, so it is already set
     * when the new screen starts.
     */
    private void goItemList(int filesIndex, Films films) {
        Globals.filesIndex = filesIndex;
        Intent intent = new Intent(context, PdfPlayerActivity.class);
        context.startActivity(intent);
    }
}
