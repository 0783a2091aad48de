/*
 * Realm migration that logs each version change and creates the LocalMusicInfo class when
 * upgrading from schema version 0.
 */
package com.bratevo.pipixiong.model.localmusic

import android.util.Log
import io.realm.DynamicRealm
import io.realm.RealmMigration

class LocalMusicMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        Log.e("ReleamMigrationExm", "VERSION:" + oldVersion + "==" + newVersion)
        val mSchema = realm.schema
        // Later versions need no migration steps.
        if (oldVersion == 0L) {
            //创建表 LocalMusicInfo
            mSchema.create("LocalMusicInfo")
        }
    }
}
