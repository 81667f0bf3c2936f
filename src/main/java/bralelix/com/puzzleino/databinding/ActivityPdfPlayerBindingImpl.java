/*
 * Finds each PDF player view by id under the inflated root and passes them to the base constructor
 * in that constructor's parameter order.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityPdfPlayerBindingImpl extends ActivityPdfPlayerBinding {

  public ActivityPdfPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observed fields, since this binding declares no variables. Order matters:
    // deleteFilmButton and fullscreenFilmButton are both Buttons, so swapping them would still
    // compile.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.bottomLinearLayout),
        root.findViewById(R.id.deleteFilmButton),
        root.findViewById(R.id.fullscreenFilmButton),
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.question),
        ToolbarLayoutBinding.bind(root.findViewById(R.id.toolbar)),
        root.findViewById(R.id.topLinearLayout),
        root.findViewById(R.id.watermark),
        root.findViewById(R.id.webview));
  }
}
