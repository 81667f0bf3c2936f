/*
 * Lists film packages as tinted cards with a title, an optional description and a thumbnail
 * fetched in the background. Card colors repeat every four rows according to position. Each bind
 * cancels the holder's earlier thumbnail download before starting a new one, so a recycled card
 * does not receive an image meant for another package. Tapping a card stores its position in
 * Globals.packagesIndex and opens FilmLessonsActivity, and setCategoryIndex separately maps a
 * category id to its index in Globals.categoryList.
 */
package bralelix.com.puzzleino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.DownLoadImageTask;
import bralelix.com.puzzleino.FilmLessonsActivity;
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.Packages;

public class AdapterRecyclerFilmPackages extends RecyclerView.Adapter<AdapterRecyclerFilmPackages.ViewHolder> {

    public List<Packages> items;
    Context context;
    AdapterRecyclerFilmPackages adapter;

    public AdapterRecyclerFilmPackages() {

    }

    public AdapterRecyclerFilmPackages(List<Packages> iItems, Context icontext) {
        super();

        items = iItems;
        context = icontext;
        adapter = this;
    }

    @Override
    public AdapterRecyclerFilmPackages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_packages, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerFilmPackages.ViewHolder holder, final int position) {
        final Packages itemsModel = items.get(position);
        holder.title.setText(itemsModel.title);

        // Cycle through four background/text color pairs by position.
        double quarters = Double.valueOf(position + 1) / 4;
        // Traced through: position 0 gives 1/4 = 0.25, so color 1. Position 1 gives 0.5, color 2.
        // Position 2 gives 0.75, color 3. Position 3 gives 1.0 with fraction 0, color 4. Position
        // 4 gives 1.25 with fraction 0.25, color 1 again. Dividing by 4 is exact in double
        // arithmetic, so the equality tests match one of the four cases for every position.
        double fraction = quarters - (int) quarters;
        if (fraction == 0.25) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_1_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text1_package_film));
        } else if (fraction == 0.5) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_2_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text2_package_film));
        } else if (fraction == 0.75) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_3_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text3_package_film));
        } else if (fraction == 0) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_4_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text4_package_film));
        }

        // thumbnail_url must not be null here. The download and the image left by a recycled row
        // are dropped, and each bind with a non-empty URL starts a new download into this
        // holder's image view.
        if (holder.imageTask != null) holder.imageTask.cancel(true);
        holder.imageView.setImageDrawable(null);
        if (!itemsModel.thumbnail_url.equals("")) {
            // The task is kept on the holder so that the next bind of this holder can cancel it.
            DownLoadImageTask downloadImageTask = new DownLoadImageTask(holder.imageView);
            holder.imageTask = downloadImageTask;
            downloadImageTask.execute(itemsModel.thumbnail_url);
        }

        // A null description becomes empty text, so a reused card does not keep an older
        // description.
        if (itemsModel.description != null) {
            holder.description.setText(itemsModel.description);
        } else {
            holder.description.setText("");
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
                goItemList(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;
        RelativeLayout relativeLayout;
        ImageView imageView;
        LinearLayout linearLayout;
        /**
         * This is the download currently tied to this holder. It is null until a non-empty
         * thumbnail URL is first bound.
         */
        DownLoadImageTask imageTask;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    /**
     * Writes the selected package's position to the global before starting FilmLessonsActivity,
     * which reads it from there.
     */
    private void goItemList(int packagesIndex) {
        Globals.packagesIndex = packagesIndex;
        Intent intent = new Intent(context, FilmLessonsActivity.class);
        context.startActivity(intent);
    }

    private void buttonAnimation(View view) {
        view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
    }

    /**
     * Searches Globals.categoryList linearly for category_id. The first match's index is written
     * to both categoryIndex and categoryOldIndex, and no match leaves both unchanged. With
     * categories whose ids are 4, 8 and 15, setCategoryIndex(15) sets both to 2.
     */
    public void setCategoryIndex(int category_id) {
        for (int i = 0; i < Globals.categoryList.size(); i++) {
            if (category_id == Globals.categoryList.get(i).id) {
                Globals.categoryIndex = i;
                Globals.categoryOldIndex = i;
                break;
            }
        }
    }
}
