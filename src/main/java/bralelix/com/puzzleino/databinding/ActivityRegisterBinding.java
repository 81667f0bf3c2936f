/*
 * Keeps final references to the registration form's views: four text boxes, the grade spinner, two
 * buttons and the progress bar. Each reference is set once in the constructor.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_register.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final EditText cityBox;

  @NonNull
  public final Button exitInButton;

  /**
   * The one Spinner on the form; the activity reads the chosen grade from it.
   */
  @NonNull
  public final Spinner gradeSpinner;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText name;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final EditText schoolBox;

  @NonNull
  public final Button signInButton;

  /**
   * Java checks only the types of these arguments, so passing lastName where name is expected
   * compiles silently. The four EditText and two Button parameters are the ones at risk of being
   * mixed up.
   */
  protected ActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText cityBox, Button exitInButton, Spinner gradeSpinner, EditText lastName, EditText name, ProgressBar progressbar, EditText schoolBox, Button signInButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityBox = cityBox;
    this.exitInButton = exitInButton;
    this.gradeSpinner = gradeSpinner;
    this.lastName = lastName;
    this.name = name;
    this.progressbar = progressbar;
    this.schoolBox = schoolBox;
    this.signInButton = signInButton;
  }
}
