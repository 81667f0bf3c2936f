/*
 * Looks up the progress bar and the web view by id under the root and hands them to the base
 * class, declaring zero observed fields.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityFilmInteractivePlayerBindingImpl extends ActivityFilmInteractivePlayerBinding {

  public ActivityFilmInteractivePlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.progressbar),
        root.findViewById(R.id.webview));
  }
}
