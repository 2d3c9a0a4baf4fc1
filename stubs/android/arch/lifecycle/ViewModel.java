// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): members the support library uses.
package android.arch.lifecycle;

/**
 * Holds data for an Activity or Fragment across configuration changes; kept in a {@link ViewModelStore}.
 */
public abstract class ViewModel {

    /**
     * Called when the owning store is cleared and this model will no longer be used.
     */
    protected void onCleared() {
    }
}
