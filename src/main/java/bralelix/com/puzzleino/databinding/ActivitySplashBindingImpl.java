/*
 * Creates the splash binding from its one progress bar and stores the view model it is given.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;
import bralelix.com.puzzleino.viewmodels.MoviesViewModel;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

  public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observed fields are passed, so no change to the view model triggers a rebind.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.progressbar));
  }

  /**
   * Only stores the reference, with no rebind; passing null clears it.
   */
  @Override
  public void setViewModel(@Nullable MoviesViewModel viewModel) {
    this.mViewModel = viewModel;
  }
}
