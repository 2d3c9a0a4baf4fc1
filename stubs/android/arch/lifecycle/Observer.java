// Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served): members the support library uses.
package android.arch.lifecycle;

/**
 * Receives the values of a {@link LiveData}.
 */
public interface Observer<T> {

    void onChanged(T t);
}
