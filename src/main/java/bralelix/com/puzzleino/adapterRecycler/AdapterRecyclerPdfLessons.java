/*
 * Lists the lessons of a PDF package by title in bold, reusing the film lessons row layout. A tap
 * fades the row and stores its position in Globals.lessonsIndex, the same field
 * AdapterRecyclerFilmLessons writes. It then opens PdfListActivity, which reads the selection from
 * there.
 */
package bralelix.com.puzzleino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.PdfListActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.Lessons;

public class AdapterRecyclerPdfLessons extends RecyclerView.Adapter<AdapterRecyclerPdfLessons.ViewHolder> {

    public List<Lessons> items;
    Context context;

    public AdapterRecyclerPdfLessons(List<Lessons> iItems, Context icontext) {
        super();

        items = iItems;
        context = icontext;
    }

    @Override
    public AdapterRecyclerPdfLessons.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_lessons, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerPdfLessons.ViewHolder holder, final int position) {
        final Lessons itemsModel = items.get(position);
        // One leading space is added before each title, as in the film lessons list.
        holder.title.setText(" " + itemsModel.title);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
                // Passes the position the row had when it was bound.
                goItemList(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Initialized from the outer adapter's context before the constructor body runs, so every
         * holder has the font loaded before title is given its bold style.
         */
        Typeface typeface = ResourcesCompat.getFont(context, R.font.b_nazanin);
        TextView title;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(typeface, Typeface.BOLD);
        }
    }

    /**
     * The global is set before startActivity so the PDF list opens on the lesson just tapped.
     */
    private void goItemList(int lessonsIndex) {
        Globals.lessonsIndex = lessonsIndex;
        Intent intent = new Intent(context, PdfListActivity.class);
        context.startActivity(intent);
    }


}
