/*
 * Builds the SWF player binding from its one close button, found by id under the root.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivitySwfPlayerBindingImpl extends ActivitySwfPlayerBinding {

  public ActivitySwfPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // This layout has a single bound view, and the binding observes nothing.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.closeButton));
  }
}
