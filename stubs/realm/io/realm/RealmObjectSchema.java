// Stand-in for Realm (served only as native code): one class of a migration's schema.
package io.realm;

public class RealmObjectSchema {
    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
