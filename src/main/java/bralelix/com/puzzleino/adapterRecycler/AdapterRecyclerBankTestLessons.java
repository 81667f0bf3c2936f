/*
 * Lists bank-test lessons as rows that show each lesson's title. Tapping a row fades it, records
 * the row's position in Globals.bankTestLessonIndex and opens BankTestChaptersActivity. The
 * selection reaches the next screen through that static field rather than through the Intent, so
 * it has to be written before startActivity is called. The adapter keeps the caller's list and
 * Context, and items must be non-null because getItemCount reads its size.
 */
package bralelix.com.puzzleino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.BankTestChaptersActivity;
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.MainActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.BankTestLessons;

public class AdapterRecyclerBankTestLessons extends RecyclerView.Adapter<AdapterRecyclerBankTestLessons.ViewHolder> {

    public List<BankTestLessons> items;
    Context context;

    public AdapterRecyclerBankTestLessons(List<BankTestLessons> iItems, Context icontext) {
        super();

        items = iItems;
        context = icontext;
    }

    @Override
    public AdapterRecyclerBankTestLessons.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_banktest_lessons, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerBankTestLessons.ViewHolder holder, final int position) {
        // The position is captured as final when the row is bound, so the click handler reports
        // the index this row had at bind time.
        final BankTestLessons itemsModel = items.get(position);
        holder.textName.setText(itemsModel.title);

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
        TextView textName;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);

            textName = (TextView) view.findViewById(R.id.textName);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

    private void goClustersList(int coursesIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id_value", coursesIndex);
        context.startActivity(intent);
    }

    /**
     * The global is written first and the activity started second, so the chapters screen reads
     * the lesson index just chosen.
     */
    private void goItemList(int bankTestLessonIndex) {
        Globals.bankTestLessonIndex = bankTestLessonIndex;
        Intent intent = new Intent(context, BankTestChaptersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Searches the courses of the category at Globals.categoryIndex for one whose id equals
     * courseId and stores that course's list index in Globals.coursesIndex. The first match wins,
     * and with no match coursesIndex keeps its old value. For courses with ids 7, 9 and 12,
     * setIndex(9) sets coursesIndex to 1.
     */
    public void setIndex(int courseId) {
        for (int i = 0; i < Globals.categoryList.get(Globals.categoryIndex).courses.size(); i++) {
            if (courseId == Globals.categoryList.get(Globals.categoryIndex).courses.get(i).id) {
                Globals.coursesIndex = i;
                break;
            }
        }
    }

}
