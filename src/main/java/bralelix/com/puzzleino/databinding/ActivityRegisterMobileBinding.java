/*
 * Keeps final references to the mobile-number screen's views: the number box, the checkbox, two
 * buttons, a label and the progress bar. Each reference is set once in the constructor.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_register_mobile.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityRegisterMobileBinding extends ViewDataBinding {
  /**
   * The only CheckBox on this screen.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Button confirmMobileButton;

  @NonNull
  public final Button exitInButton;

  @NonNull
  public final EditText mobileBox;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textView;

  /**
   * confirmMobileButton and exitInButton are both Buttons, so their order in the call is not
   * checked by the compiler. Each argument lands in the field of the same name.
   */
  protected ActivityRegisterMobileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox checkbox, Button confirmMobileButton, Button exitInButton, EditText mobileBox, ProgressBar progressbar, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.confirmMobileButton = confirmMobileButton;
    this.exitInButton = exitInButton;
    this.mobileBox = mobileBox;
    this.progressbar = progressbar;
    this.textView = textView;
  }
}
