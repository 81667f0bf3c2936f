/*
 * Looks up each registration view by id under the root and hands them to the base constructor in
 * its order.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

  public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The ids of the two buttons are in snake case (exit_in_button, sign_in_button) while the
    // fields are in camel case. Ids and fields are matched only by their position in this call.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.cityBox),
        root.findViewById(R.id.exit_in_button),
        root.findViewById(R.id.gradeSpinner),
        root.findViewById(R.id.lastName),
        root.findViewById(R.id.name),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.schoolBox),
        root.findViewById(R.id.sign_in_button));
  }
}
