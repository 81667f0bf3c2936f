/*
 * Stand-in for androidx.databinding's DataBindingComponent (the data binding runtime, not served on
 * Maven Central), written from its callers: DataBinderMapperImpl and the binding constructors pass
 * it along; the app has no binding adapters, so it holds nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
