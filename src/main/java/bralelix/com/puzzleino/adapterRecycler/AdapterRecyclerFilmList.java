/*
 * Lists the films of a lesson, showing title, teacher, description and an icon that reflects
 * download status. Tapping a row fades it, stores its position in Globals.filesIndex and opens
 * FilmPlayerActivity, which learns the selection only through that static field. Every visible
 * field is set on each bind because RecyclerView reuses holders across rows.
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

import bralelix.com.puzzleino.FilmPlayerActivity;
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.Films;

public class AdapterRecyclerFilmList extends RecyclerView.Adapter<AdapterRecyclerFilmList.ViewHolder> {

    public List<Films> items;
    Context context;

    public AdapterRecyclerFilmList(List<Films> iItems, Context icontext) {
        super();

        items = iItems;
        context = icontext;
    }

    @Override
    public AdapterRecyclerFilmList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerFilmList.ViewHolder holder, final int position) {
        final Films itemsModel = items.get(position);
        holder.title.setText(itemsModel.title);

        // teacher and description may be null on the model. Each branch sets the text explicitly
        // so a recycled holder never shows the previous film's teacher or description.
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

        // Downloaded films get a different icon.
        if (itemsModel.statusDownload) {
            // Both branches set the icon for the same reason: holders are reused, so the drawable
            // has to be reset on every bind.
            holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
        } else {
            holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film_icon, context.getTheme()));
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
                // The row's position at bind time becomes the film index.
                goItemList(position,itemsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflation, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,teacher,description;
        RelativeLayout relativeLayout;
        ImageView filmIcon;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            title = (TextView) view.findViewById(R.id.title);
            teacher = (TextView) view.findViewById(R.id.teacher);
            description = (TextView) view.findViewById(R.id.description);
            filmIcon = (ImageView) view.findViewById(R.id.filmIcon);
        }
    }

    /**
     * The player learns which film to play from Globals.filesIndex, which is written here before
     * the activity starts.
     */
    private void goItemList(int filesIndex,Films films) {
        Globals.filesIndex = filesIndex;
        Intent intent = new Intent(context, FilmPlayerActivity.class);
        context.startActivity(intent);
    }


}
