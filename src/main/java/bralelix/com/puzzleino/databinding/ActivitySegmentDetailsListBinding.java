/*
 * Holds the segment-details list screen's progress bar, recycler view and toolbar binding. Each is
 * fixed once in the constructor.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_segment_details_list.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivitySegmentDetailsListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The toolbar is a nested binding, and its root is the Toolbar view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * The arguments are stored unchanged; zero observed fields suits a binding without variables.
   */
  protected ActivitySegmentDetailsListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ProgressBar progressbar, RecyclerView recyclerView, ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressbar = progressbar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
