package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_check.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityCheckBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressbar;

  protected ActivityCheckBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ProgressBar progressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressbar = progressbar;
  }
}
