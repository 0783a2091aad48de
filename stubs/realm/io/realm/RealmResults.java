// Stand-in for Realm (served only as native code): the objects a query found, in store order.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<? extends E> found) {
        super(found);
    }
}
