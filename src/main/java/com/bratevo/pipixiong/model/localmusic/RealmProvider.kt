/*
 * Hands out one cached RealmConfiguration per logged-in user, with LocalMusicMigration attached.
 */
package com.bratevo.pipixiong.model.localmusic

import com.bratevo.pipixiong.model.AuthModel
import io.realm.RealmConfiguration

object RealmProvider {
    private var realmConfig: RealmConfiguration? = null
    /**
     * Never changed here, so every configuration is built with schema version 0.
     */
    private var schemaVersion = 0
    fun getRealm(): RealmConfiguration {
        val uid = AuthModel.get().getUid()
        val realmName = uid.toString() + ".realm"
        // Rebuilds when nothing is cached or the user changed: a cached 42.realm with uid now 7
        // yields a new configuration for 7.realm.
        if (realmConfig == null || realmConfig!!.realmFileName != realmName) {
            val builder = RealmConfiguration.Builder()
            builder.name(realmName)// 设置数据库名称
            builder.schemaVersion(schemaVersion.toLong())// 设置schema版本号
            builder.migration(LocalMusicMigration())// 设置migration
            realmConfig = builder.build()
        }
        return realmConfig!!
    }


}
