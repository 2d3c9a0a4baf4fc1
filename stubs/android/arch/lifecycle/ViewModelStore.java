// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): members the support library uses.
package android.arch.lifecycle;

import java.util.HashMap;

/**
 * Keeps ViewModels by key; clear() calls onCleared() on each and empties the store.
 */
public class ViewModelStore {

    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
