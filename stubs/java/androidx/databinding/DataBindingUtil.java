/*
 * Stand-in for androidx.databinding's DataBindingUtil (the data binding runtime, not served on
 * Maven Central), written from its callers: the activities' DataBindingUtil.setContentView(this,
 * R.layout.x). The binding comes from the app's mapper, bralelix.com.puzzleino.DataBinderMapperImpl.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new bralelix.com.puzzleino.DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * Sets the activity's content to the layout and binds its root view, the first child of the
     * content frame.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) sMapper.getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
