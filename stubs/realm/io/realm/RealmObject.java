// Stand-in for Realm (served only as native code): base class of the objects the in-memory store keeps.
package io.realm;

public abstract class RealmObject {
}
