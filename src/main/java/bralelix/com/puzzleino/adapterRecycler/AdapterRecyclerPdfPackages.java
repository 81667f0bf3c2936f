/*
 * Lists Packages as coloured cards and opens PdfLessonsActivity for the tapped card. Each card has
 * a title, a description and a thumbnail downloaded for its row. Binding picks one of four
 * background and text-colour pairs from the row position. It cancels any download still running on
 * a reused holder before starting a new one, then wires the click. The tapped position is stored
 * in Globals.packagesIndex before the activity starts; the Intent carries no extras.
 * setCategoryIndex separately maps a category id to its index in Globals.categoryList.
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
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.PdfLessonsActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.Packages;

public class AdapterRecyclerPdfPackages extends RecyclerView.Adapter<AdapterRecyclerPdfPackages.ViewHolder> {

    public List<Packages> items;
    Context context;
    AdapterRecyclerPdfPackages adapter;

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        LinearLayout linearLayout;
        TextView title, description;
        ImageView imageView;
        /**
         * Holds the download last started for this row, so a later bind of the same holder can
         * cancel it before the row shows another package.
         */
        DownLoadImageTask imageTask;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            linearLayout = view.findViewById(R.id.linearLayout);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    /**
     * Leaves items and context null. getItemCount and binding read both, so an instance built this
     * way only suits calls that touch neither, such as setCategoryIndex.
     */
    public AdapterRecyclerPdfPackages() {

    }

    public AdapterRecyclerPdfPackages(List<Packages> items, Context context) {
        this.items = items;
        this.context = context;
        adapter = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_packages, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Packages packages = items.get(position);

        holder.title.setText(packages.title);

        // cycle through four color schemes by position
        double quarters = (double) (position + 1) / 4;
        // Worked values: position 0 gives 0.25 and scheme 1, position 1 gives 0.5 and position 2
        // gives 0.75. Position 3 gives 1.0, whose fraction 0 selects scheme 4, and position 4
        // gives 1.25, which returns to scheme 1. Quarters are exact in binary floating point, so
        // the == tests hold.
        double fraction = quarters - (int) quarters;

        // For any non-negative position the fraction can only be 0, 0.25, 0.5 or 0.75, so exactly
        // one branch runs.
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

        // thumbnail_url must not be null, or equals throws. The download and the image left by a
        // recycled row are dropped, and an empty string skips the image download.
        if (holder.imageTask != null) holder.imageTask.cancel(true);
        holder.imageView.setImageDrawable(null);
        if (!packages.thumbnail_url.equals("")) {
            DownLoadImageTask task = (DownLoadImageTask) new DownLoadImageTask(holder.imageView).execute(packages.thumbnail_url);
            holder.imageTask = task;
        }

        // A null description writes an empty string, so a reused row does not keep the text of its
        // previous package.
        if (packages.description != null) {
            holder.description.setText(packages.description);
        } else {
            holder.description.setText("");
        }

        // The listener is replaced on each bind and captures the position from that bind.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.5f));
                goItemList(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The index reaches the next screen only through Globals, so it is written before
     * startActivity.
     */
    private void goItemList(int packagesIndex) {
        Globals.packagesIndex = packagesIndex;
        Intent intent = new Intent(context, PdfLessonsActivity.class);
        context.startActivity(intent);
    }

    private void buttonAnimation(View button) {
        button.startAnimation(new AlphaAnimation(1.0f, 0.5f));
    }

    /**
     * Scans Globals.categoryList from the start and sets categoryIndex and categoryOldIndex to the
     * first entry whose id matches. With ids [5, 9, 9], category_id 9 gives index 1, because the
     * loop breaks at the first match. An empty list or no match leaves both fields unchanged.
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
