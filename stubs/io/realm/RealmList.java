// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

import java.util.ArrayList;

/**
 * List field of a Realm object. Unmanaged lists are plain lists; copies in and out of the Realm copy the elements.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }
}
