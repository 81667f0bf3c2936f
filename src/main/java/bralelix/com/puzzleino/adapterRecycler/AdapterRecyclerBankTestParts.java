/*
 * Lists the parts of a bank test, showing each part's title and, in quiz mode only, a count of
 * true answers. Tapping a row fades it, stores its position in Globals.bankTestPartIndex and opens
 * BankTestSelectActivity, which reads the choice from that field. Whether the count is visible
 * depends on Globals.bankTestMode, which AdapterRecyclerBankTestPackages sets from the id name of
 * the tapped button.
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

import bralelix.com.puzzleino.BankTestSelectActivity;
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.MainActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.BankTestParts;

public class AdapterRecyclerBankTestParts extends RecyclerView.Adapter<AdapterRecyclerBankTestParts.ViewHolder> {

    public List<BankTestParts> items;
    Context context;

    public AdapterRecyclerBankTestParts(List<BankTestParts> iItems, Context icontext) {
        super();

        items = iItems;
        context = icontext;
    }

    @Override
    public AdapterRecyclerBankTestParts.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_banktest_parts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerBankTestParts.ViewHolder holder, final int position) {
        final BankTestParts itemsModel = items.get(position);
        holder.textName.setText(itemsModel.title);
        // The text is the label_count_true_answer string, then one space, then trueAnswer, so a
        // count of 3 ends in " 3".
        holder.trueAnswer.setText(context.getResources().getString(R.string.label_count_true_answer)+" "+itemsModel.trueAnswer);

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
        TextView textName,trueAnswer;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);

            textName = (TextView) view.findViewById(R.id.textName);
            trueAnswer = (TextView) view.findViewById(R.id.trueAnswer);
            // The true-answer count is shown only in quiz mode.
            if (!Globals.bankTestMode.equals("quizBankTest")) {
                // This check runs once per holder, in the constructor and not on each bind, so it
                // reflects the mode in effect when the holder was created. bankTestMode must
                // already be non-null at that point, or equals throws.
                trueAnswer.setVisibility(View.GONE);
            }
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

    private void goClustersList(int coursesIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id_value", coursesIndex);
        context.startActivity(intent);
    }

    /**
     * The part index reaches BankTestSelectActivity only through Globals, so it is written before
     * the activity starts.
     */
    private void goItemList(int bankTestPartIndex) {
        Globals.bankTestPartIndex = bankTestPartIndex;
        Intent intent = new Intent(context, BankTestSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up courseId among the current category's courses and stores the first matching index
     * in Globals.coursesIndex. If nothing matches, coursesIndex is left unchanged.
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
