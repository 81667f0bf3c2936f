/*
 * Finds the six login views under the root by id and passes them in the base constructor's order.
 * The exit button's id is exit_in_button, and the sign-in button's id is sign_in_button.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.viewmodels.UserViewModel;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

  public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.exit_in_button),
        root.findViewById(R.id.password),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.sampleFilmsButton),
        root.findViewById(R.id.sign_in_button),
        root.findViewById(R.id.username));
  }

  @Override
  public void setViewModel(@Nullable UserViewModel viewModel) {
    // Only stores the model: no view is updated and no change in the model is observed here.
    this.mViewModel = viewModel;
  }
}
