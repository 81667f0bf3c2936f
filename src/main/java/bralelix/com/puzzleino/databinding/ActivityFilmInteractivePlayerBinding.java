/*
 * Keeps the interactive player screen's progress bar and web view in final fields, set once by a
 * subclass constructor that looks them up; nothing here changes them afterwards.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_film_interactive_player.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityFilmInteractivePlayerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final WebView webview;

  /**
   * The progress bar comes before the web view, the order in which the subclass passes them.
   */
  protected ActivityFilmInteractivePlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ProgressBar progressbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressbar = progressbar;
    this.webview = webview;
  }
}
