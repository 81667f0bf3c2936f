package bralelix.com.puzzleino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_contact.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityContactBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  protected ActivityContactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
