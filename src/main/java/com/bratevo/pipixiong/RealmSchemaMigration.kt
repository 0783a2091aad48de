/*
 * Supplies the RealmMigration that Realm calls with the old and new schema versions when a
 * database needs upgrading.
 */
package com.bratevo.pipixiong

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * 数据库升级
 */

class RealmSchemaMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

    }
}
