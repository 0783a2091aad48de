// Stand-in for Realm (served only as native code): a list field of a stored object, a plain list.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
