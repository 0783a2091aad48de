// Stand-in for Realm (served only as native code): a list field of a stored object, a plain list.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        for (E e : items) add(e);
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }
}
