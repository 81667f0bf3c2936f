/*
 * Holds the splash screen's progress bar and a view-model slot. setViewModel fills the slot and
 * getViewModel reads it back.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bralelix.com.puzzleino.viewmodels.MoviesViewModel;

/**
 * Views of activity_splash.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressbar;

  /**
   * Stays null until setViewModel is called.
   */
  @Nullable
  protected MoviesViewModel mViewModel;

  protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ProgressBar progressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressbar = progressbar;
  }

  /**
   * Subclasses decide how a new view model is stored.
   */
  public abstract void setViewModel(@Nullable MoviesViewModel viewModel);

  /**
   * Returns whatever setViewModel stored last, or null if it was never called.
   */
  @Nullable
  public MoviesViewModel getViewModel() {
    return mViewModel;
  }
}
