// Stand-in for Realm (served only as native code): a schema upgrade step. The in-memory store starts empty each run, so it is never due.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
