/*
 * Menu screen with two buttons that open the general bank test or the bank test packages. Back
 * always opens MainActivity and closes this screen.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class BankTestTypeActivity extends BaseActivity {
    /**
     * One field is reused for whichever target the tapped button chooses.
     */
    Intent myIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_test_type);
        menu();
        viewTitlesActivity(getResources().getString(R.string.title_type_tests_button));
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    public void buttonClicked(View view) {
        AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        // Fades the tapped view to half opacity as press feedback while the target screen starts.
        view.startAnimation(buttonClick);
        switch (view.getId()) {
            case R.id.button_main_1:
                myIntent = new Intent(context, BankTestGeneralActivity.class);
                context.startActivity(myIntent);
                break;
            case R.id.button_main_2:
                myIntent = new Intent(context, BankTestPackagesActivity.class);
                context.startActivity(myIntent);
                break;
        }
    }

    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        this.startActivity(intent);
        // finish() stops this menu from remaining under MainActivity.
        finish();
    }
}
