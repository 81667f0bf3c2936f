/*
 * Finds the field screen's three views under the root by id and wraps the toolbar view in a
 * ToolbarLayoutBinding, passing all four in the base constructor's order. The sign-in button's id
 * is sign_in_button while its field is signInButton.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityFieldBindingImpl extends ActivityFieldBinding {

  public ActivityFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.gradeSpinner),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.sign_in_button),
        ToolbarLayoutBinding.bind(root.findViewById(R.id.toolbar)));
  }
}
