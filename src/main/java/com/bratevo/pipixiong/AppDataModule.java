/*
 * Registers the two Realm model classes, UserInfo and LocalMusicInfo, under one schema module.
 */
package com.bratevo.pipixiong;

import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.player.LocalMusicInfo;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {UserInfo.class, LocalMusicInfo.class})
class AppDataModule {

}
