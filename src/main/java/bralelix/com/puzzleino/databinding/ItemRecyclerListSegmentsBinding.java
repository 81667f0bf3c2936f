/*
 * Wraps one row of the segment list: title, description, image and two layouts. inflate builds the
 * row, and the constructor resolves each child once for the adapter to reuse.
 */
package bralelix.com.puzzleino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import bralelix.com.puzzleino.R;

/**
 * Views of item_recycler_list_segments.xml that the adapters use, in the shape of view binding's generated code.
 */
public final class ItemRecyclerListSegmentsBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView title;

  /**
   * Each lookup is limited to this row's own tree.
   */
  private ItemRecyclerListSegmentsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.description = rootView.findViewById(R.id.description);
    this.imageView = rootView.findViewById(R.id.imageView);
    this.linearLayout = rootView.findViewById(R.id.linearLayout);
    this.relativeLayout = rootView.findViewById(R.id.relativeLayout);
    this.title = rootView.findViewById(R.id.title);
  }

  /**
   * The adapter hands this view to its view holder.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is fine only when attachToParent is false.
   */
  @NonNull
  public static ItemRecyclerListSegmentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the view stays detached.
    View root = inflater.inflate(R.layout.item_recycler_list_segments, parent, false);
    // The row is attached here, so inflate still returns the row itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecyclerListSegmentsBinding(root);
  }
}
