/*
 * Stand-in for androidx.databinding's ViewDataBinding (the data binding runtime, not served on
 * Maven Central), written from its callers: the binding classes of bralelix.com.puzzleino.databinding
 * (constructor) and the activities (binding.root, binding.lifecycleOwner). The app's layouts hold no
 * binding expressions, so there is nothing to evaluate: the binding keeps its root and owner.
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    private final View mRoot;

    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount) {
        mRoot = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }
}
