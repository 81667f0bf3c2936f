/*
 * Wraps one row of the SWF list: delete button, icon, title, teacher, description and layout.
 * inflate builds the row, and the constructor resolves each child once so the adapter can reuse
 * them on every bind.
 */
package bralelix.com.puzzleino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import bralelix.com.puzzleino.R;

/**
 * Views of item_recycler_swf_list.xml that the adapters use, in the shape of view binding's generated code.
 */
public final class ItemRecyclerSwfListBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  /**
   * The row's only Button; the PDF row has no such button.
   */
  @NonNull
  public final Button deleteIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView filmIcon;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView title;

  /**
   * Each search runs only inside this row's tree.
   */
  private ItemRecyclerSwfListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.deleteIcon = rootView.findViewById(R.id.deleteIcon);
    this.description = rootView.findViewById(R.id.description);
    this.filmIcon = rootView.findViewById(R.id.filmIcon);
    this.relativeLayout = rootView.findViewById(R.id.relativeLayout);
    this.teacher = rootView.findViewById(R.id.teacher);
    this.title = rootView.findViewById(R.id.title);
  }

  /**
   * Handed to the adapter's view holder.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, the parent must not be null, since addView is called on it.
   */
  @NonNull
  public static ItemRecyclerSwfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params, but the view is not yet attached.
    View root = inflater.inflate(R.layout.item_recycler_swf_list, parent, false);
    // The row is attached here when asked, and inflate still returns the row's own binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecyclerSwfListBinding(root);
  }
}
