// Stand-in for the callback of wysaid's GL views' release(ReleaseOKCallback) (library not served).
package org.wysaid.view;

public interface ReleaseOKCallback {
    void releaseOK();
}
