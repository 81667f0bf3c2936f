/*
 * Keeps final references to the views of the mobile verification screen: the code box, two
 * buttons, two labels and the progress bar. Each reference is set once in the constructor.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_register_mobile_verification.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityRegisterMobileVerificationBinding extends ViewDataBinding {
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
   * The second TextView, kept apart from textView only by the order of the constructor arguments.
   */
  @NonNull
  public final TextView textView2;

  /**
   * The pairs textView/textView2 and confirmMobileButton/exitInButton share types, so a swap in
   * the caller would compile and show the wrong view.
   */
  protected ActivityRegisterMobileVerificationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button confirmMobileButton, Button exitInButton, EditText mobileBox, ProgressBar progressbar, TextView textView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmMobileButton = confirmMobileButton;
    this.exitInButton = exitInButton;
    this.mobileBox = mobileBox;
    this.progressbar = progressbar;
    this.textView = textView;
    this.textView2 = textView2;
  }
}
