/*
 * Holds the field screen's grade spinner, progress bar, sign-in button and toolbar binding in
 * final public fields that a subclass fills once through the constructor. The views are looked up
 * by the subclass and only stored here.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_field.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityFieldBinding extends ViewDataBinding {
  @NonNull
  public final Spinner gradeSpinner;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Arguments arrive in the same order as the fields are declared, and the field count is passed
   * on unchanged to ViewDataBinding.
   */
  protected ActivityFieldBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Spinner gradeSpinner, ProgressBar progressbar, Button signInButton, ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gradeSpinner = gradeSpinner;
    this.progressbar = progressbar;
    this.signInButton = signInButton;
    this.toolbar = toolbar;
  }
}
