// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): members the support library uses.
package android.arch.lifecycle;

/**
 * A scope that owns a {@link ViewModelStore} (FragmentActivity, Fragment).
 */
public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
