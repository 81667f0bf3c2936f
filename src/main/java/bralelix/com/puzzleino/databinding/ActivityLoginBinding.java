/*
 * Holds the login screen's exit, sign-in and sample films buttons, its username and password
 * fields and its progress bar in final fields set once by a subclass, plus a slot for a view
 * model. That model is written only through the abstract setViewModel and read back through
 * getViewModel.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bralelix.com.puzzleino.viewmodels.UserViewModel;

/**
 * Views of activity_login.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button exitInButton;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Button sampleFilmsButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final EditText username;

  /**
   * Null until setViewModel is first called; it is protected so that the subclass's setter can
   * store into it.
   */
  @Nullable
  protected UserViewModel mViewModel;

  protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button exitInButton, EditText password, ProgressBar progressbar, Button sampleFilmsButton, Button signInButton, EditText username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitInButton = exitInButton;
    this.password = password;
    this.progressbar = progressbar;
    this.sampleFilmsButton = sampleFilmsButton;
    this.signInButton = signInButton;
    this.username = username;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    // Returns whatever the last setViewModel call stored, which may be null.
    return mViewModel;
  }
}
