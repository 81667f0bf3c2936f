/*
 * Resolves the mobile-number screen's views by id under the root and passes them on in the order
 * the base constructor expects.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityRegisterMobileBindingImpl extends ActivityRegisterMobileBinding {

  public ActivityRegisterMobileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The id confirmMobile_button mixes the two naming styles. Its field is confirmMobileButton,
    // and the two are linked only by position.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.checkbox),
        root.findViewById(R.id.confirmMobile_button),
        root.findViewById(R.id.exit_in_button),
        root.findViewById(R.id.mobileBox),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.textView));
  }
}
