package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_web_view.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final WebView webview;

  protected ActivityWebViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ToolbarLayoutBinding toolbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webview = webview;
  }
}
