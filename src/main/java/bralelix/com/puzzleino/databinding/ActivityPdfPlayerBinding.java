/*
 * Holds one final reference to each view of the PDF player screen that the activity uses, so the
 * activity reaches a view through a field instead of searching for it again. Every reference is
 * set once by the subclass constructor and never changes afterwards.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_pdf_player.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityPdfPlayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final Button deleteFilmButton;

  @NonNull
  public final Button fullscreenFilmButton;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView question;

  /**
   * The included toolbar comes as its own binding, and its root is the Toolbar view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final LinearLayout topLinearLayout;

  @NonNull
  public final TextView watermark;

  @NonNull
  public final WebView webview;

  /**
   * Each argument is stored in the field of the same name. _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected ActivityPdfPlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomLinearLayout, Button deleteFilmButton, Button fullscreenFilmButton, ProgressBar progressbar, TextView question, ToolbarLayoutBinding toolbar, LinearLayout topLinearLayout, TextView watermark, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLinearLayout = bottomLinearLayout;
    this.deleteFilmButton = deleteFilmButton;
    this.fullscreenFilmButton = fullscreenFilmButton;
    this.progressbar = progressbar;
    this.question = question;
    this.toolbar = toolbar;
    this.topLinearLayout = topLinearLayout;
    this.watermark = watermark;
    this.webview = webview;
  }
}
