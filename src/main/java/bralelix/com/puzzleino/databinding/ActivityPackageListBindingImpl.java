/*
 * Builds the package-list screen's binding by finding its progress bar and recycler view under the
 * inflated root and wrapping the included toolbar in its own binding.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityPackageListBindingImpl extends ActivityPackageListBinding {

  public ActivityPackageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The view under R.id.toolbar must be a Toolbar, because ToolbarLayoutBinding.bind casts the
    // view it is given to that type.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.recyclerView),
        ToolbarLayoutBinding.bind(root.findViewById(R.id.toolbar)));
  }
}
