/*
 * Stores and finds UserInfo records in Realm's default database through a lazily created
 * singleton. A save runs in its own transaction, which is cancelled on any exception, and the
 * Realm is closed afterwards. A lookup matches the "uid" field and returns the first hit, or null.
 */
package com.bratevo.pipixiong.model.user;

import com.bratevo.net.base.BaseModel;
import com.bratevo.pipixiong.bean.UserInfo;

import io.realm.Realm;
import io.realm.RealmQuery;

public class RealmUserLocalSource extends BaseModel implements UserLocalSource {

    public static RealmUserLocalSource get() {
        return RealmUserLocalSource.InstanceHolder.INSTANCE;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // copyToRealmOrUpdate replaces a record with the same primary key, so saving a user
            // twice overwrites it.
            realm.copyToRealmOrUpdate(userInfo);
            realm.commitTransaction();
        }catch (Exception e){
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public UserInfo findUserInfo(long uid) {
        // This instance stays open because the managed object that findFirst returns is invalid
        // once its Realm closes.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UserInfo> realmQuery = realm.where(UserInfo.class);
        realmQuery.equalTo("uid", Long.valueOf(uid));
        return realmQuery.findFirst();
    }

    private static final class InstanceHolder {
        public static final RealmUserLocalSource INSTANCE = new RealmUserLocalSource();
    }

    private RealmUserLocalSource() {
    }
}
