/*
 * Lists bank-test packages, each row with a title and three buttons that choose how the package is
 * opened. Every button goes through run, which records the chosen mode, the mode's display title,
 * the row position and the package id in static Globals fields and then starts the matching
 * screen. Ready and quiz modes both open BankTestLessonsActivity, and favorite mode opens
 * BankTestFavoriteLessonsActivity. The mode string stored here is the button's id name, such as
 * quizBankTest, which AdapterRecyclerBankTestParts compares against to decide whether to show
 * true-answer counts.
 */
package bralelix.com.puzzleino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.puzzleino.BankTestFavoriteLessonsActivity;
import bralelix.com.puzzleino.BankTestLessonsActivity;
import bralelix.com.puzzleino.Globals;
import bralelix.com.puzzleino.MainActivity;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.model.BankTestPackages;

public class AdapterRecyclerBankTestPackages extends RecyclerView.Adapter<AdapterRecyclerBankTestPackages.ViewHolder> {

    public List<BankTestPackages> items;
    Context context;

    public AdapterRecyclerBankTestPackages(List<BankTestPackages> iItems, Context icontext) {
        super();
        items = iItems;
        context = icontext;
    }

    @Override
    public AdapterRecyclerBankTestPackages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_banktest_packages, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerBankTestPackages.ViewHolder holder, final int position) {
        // Each button's listener captures this row's bind-time position and package id. The tapped
        // button itself, passed as view, is what run uses to tell the modes apart.
        final BankTestPackages itemsModel = items.get(position);
        holder.textName.setText(itemsModel.title);

        holder.readyBankTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                run(view, position, itemsModel.id);
            }
        });

        holder.quizBankTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                run(view, position, itemsModel.id);
            }
        });

        holder.favoriteBankTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                run(view, position, itemsModel.id);
            }
        });
    }

    // The clicked button's resource name is stored as the bank test mode.
    public void run(View view, int bankTestPackageIndex, int bankTestPackageId) {
        view.startAnimation(new AlphaAnimation(1.0f, 0.5f));
        String resourceName = view.getResources().getResourceEntryName(view.getId());
        // Later screens compare this value as a plain string, so renaming a button id in the
        // layout changes what they see.
        Globals.bankTestMode = resourceName;
        Globals.bankTestPackageIndex = bankTestPackageIndex;
        Globals.bankTestPackageId = bankTestPackageId;
        // The id decides both the title string and the target activity, and the globals are
        // written before startActivity so the new screen reads this click's values. For a tap on
        // quizBankTest, bankTestMode becomes "quizBankTest", bankTestModeTitle becomes the
        // quiz-mode string, and BankTestLessonsActivity is launched.
        int id = view.getId();
        if (id == R.id.favoriteBankTest) {
            Globals.bankTestModeTitle = context.getResources().getString(R.string.test_bank_favorite_mode_title);
            Intent intent = new Intent(context, BankTestFavoriteLessonsActivity.class);
            context.startActivity(intent);
        } else if (id == R.id.quizBankTest) {
            Globals.bankTestModeTitle = context.getResources().getString(R.string.test_bank_quiz_mode_title);
            Intent intent = new Intent(context, BankTestLessonsActivity.class);
            context.startActivity(intent);
        } else if (id == R.id.readyBankTest) {
            Globals.bankTestModeTitle = context.getResources().getString(R.string.test_bank_ready_mode_title);
            Intent intent = new Intent(context, BankTestLessonsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        RelativeLayout relativeLayout;
        /**
         * There is one button per mode, and all three share a single click path through run.
         */
        Button readyBankTest, quizBankTest, favoriteBankTest;

        public ViewHolder(View view) {
            super(view);

            textName = (TextView) view.findViewById(R.id.textName);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            readyBankTest = (Button) view.findViewById(R.id.readyBankTest);
            quizBankTest = (Button) view.findViewById(R.id.quizBankTest);
            favoriteBankTest = (Button) view.findViewById(R.id.favoriteBankTest);
        }
    }

    private void goClustersList(int coursesIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id_value", coursesIndex);
        context.startActivity(intent);
    }

    private void goItemList(int bankTestPackageIndex) {
        Globals.bankTestPackageIndex = bankTestPackageIndex;
        Intent intent = new Intent(context, BankTestLessonsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does the same lookup as the lessons adapter. It finds the index of the course with id
     * courseId within the current category's courses and writes it to Globals.coursesIndex,
     * stopping at the first match and leaving the value untouched if nothing matches.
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
