package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_swf_player.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivitySwfPlayerBinding extends ViewDataBinding {
  @NonNull
  public final Button closeButton;

  protected ActivitySwfPlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
  }
}
