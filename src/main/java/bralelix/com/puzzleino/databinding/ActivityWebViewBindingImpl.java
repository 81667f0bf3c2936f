/*
 * Builds the web view screen's binding from the nested toolbar binding and the WebView found under
 * the root.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding {

  public ActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The toolbar comes before the web view here, matching the base constructor's parameter order.
    super(bindingComponent, root, 0,
        ToolbarLayoutBinding.bind(root.findViewById(R.id.toolbar)),
        root.findViewById(R.id.webview));
  }
}
