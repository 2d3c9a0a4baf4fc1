// Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served): members the support library uses.
package android.arch.lifecycle;

/**
 * LiveData whose setValue/postValue are public.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
