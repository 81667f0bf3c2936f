/*
 * Stand-in for androidx.viewbinding's ViewBinding (the data binding runtime, not served on Maven
 * Central), written from its callers: the item and toolbar bindings of
 * bralelix.com.puzzleino.databinding, whose root the adapters and activities read.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
