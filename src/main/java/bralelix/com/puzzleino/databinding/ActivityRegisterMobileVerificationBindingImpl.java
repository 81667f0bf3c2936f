/*
 * Looks up the verification screen's views by id and forwards them in the base constructor's
 * order.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityRegisterMobileVerificationBindingImpl extends ActivityRegisterMobileVerificationBinding {

  public ActivityRegisterMobileVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // It reuses the ids confirmMobile_button, exit_in_button and mobileBox of the previous screen.
    // Each id only has to be unique within this layout.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.confirmMobile_button),
        root.findViewById(R.id.exit_in_button),
        root.findViewById(R.id.mobileBox),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.textView),
        root.findViewById(R.id.textView2));
  }
}
