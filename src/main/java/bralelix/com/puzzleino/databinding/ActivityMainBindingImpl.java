/*
 * Looks up the main screen's views under the root by id and passes them in the base constructor's
 * order. The button and navigation view ids use underscores, and the toolbar view is wrapped in a
 * ToolbarLayoutBinding.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import bralelix.com.puzzleino.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.button_main_1),
        root.findViewById(R.id.button_main_5),
        root.findViewById(R.id.button_main_6),
        root.findViewById(R.id.button_main_7),
        root.findViewById(R.id.drawerLayout),
        root.findViewById(R.id.imageSlider),
        root.findViewById(R.id.navigation_view),
        root.findViewById(R.id.tabLayout),
        ToolbarLayoutBinding.bind(root.findViewById(R.id.toolbar)));
  }
}
