/*
 * Stores the list of locally found music in Realm and tracks which songs are in the player list
 * through each row's isInPlayerList flag, keyed by localId. Each public method first refreshes the
 * Realm configuration from RealmProvider and then opens a Realm instance with it. Writers close
 * their instance when done. Readers leave theirs open, because the RealmResults or row they return
 * stays tied to it. The single shared instance comes from get().
 */
package com.bratevo.pipixiong.model.localmusic;

import com.bratevo.net.base.BaseModel;
import com.bratevo.pipixiong.bean.player.LocalMusicInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicRepository extends BaseModel {

    /**
     * Holds a RealmConfiguration, reassigned on every call by openRealm.
     */
    RealmConfiguration realm;

    private void openRealm() {
        realm = RealmProvider.INSTANCE.getRealm();
    }

    public static LocalMusicRepository get() {
        return RealmHolder.instance;
    }

    /**
     * The Realm instance opened here is not closed, since the returned live results read through
     * it.
     */
    public RealmResults<LocalMusicInfo> queryAll() {
        openRealm();
        return Realm
                .getInstance(realm)
                .where(LocalMusicInfo.class).findAll();
    }

    public RealmResults<LocalMusicInfo> queryInPlayerList() {
        openRealm();
        RealmQuery<LocalMusicInfo> query = Realm
                .getInstance(realm)
                .where(LocalMusicInfo.class);
        query.equalTo("isInPlayerList", true);
        return query.findAll();
    }

    /**
     * Replaces every stored row with the given list while keeping each song's player-list flag.
     * For example, if localId 7 is stored with isInPlayerList true and the new list holds localId
     * 7 with false, the new row is saved with true. A null list leaves the store untouched; an
     * empty list clears it.
     */
    public void replaceAll(List<LocalMusicInfo> localMusicInfos) {
        openRealm();
        Realm realmInstance = Realm
                .getInstance(realm);

        if (localMusicInfos != null) {
            // Flags are read before the transaction starts because the delete below removes the
            // old rows they come from.
            for (int i = 0; i < localMusicInfos.size(); i++) {
                LocalMusicInfo localMusicInfo = localMusicInfos.get(i);
                RealmQuery<LocalMusicInfo> query = realmInstance.where(LocalMusicInfo.class);
                query.equalTo("localId",localMusicInfo.getLocalId() );
                LocalMusicInfo oldLocalMusic = query.findFirst();
                if ( oldLocalMusic != null )
                    localMusicInfo.setInPlayerList( oldLocalMusic.isInPlayerList() );
            }
            // Delete and insert share one transaction, so the change is committed as a whole.
            realmInstance.beginTransaction();
            realmInstance.delete(LocalMusicInfo.class);
            realmInstance.copyToRealm(localMusicInfos);
            realmInstance.commitTransaction();
        }
        realmInstance.close();
    }

    /**
     * Sets isInPlayerList to true on the stored row for localId. A row with that localId is
     * expected to exist.
     */
    public void markInPlayerList(long localId) {
        openRealm();
        Realm realmInstance = Realm.getInstance(realm);

        realmInstance.beginTransaction();
        RealmQuery<LocalMusicInfo> query = realmInstance.where(LocalMusicInfo.class);
        query.equalTo("localId", localId);
        LocalMusicInfo localMusicInfo = query.findFirst();
        localMusicInfo.setInPlayerList(true);
        realmInstance.copyToRealmOrUpdate(localMusicInfo);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    /**
     * Counterpart of markInPlayerList that clears the flag instead.
     */
    public void unmarkInPlayerList(long localId ) {
        openRealm();
        Realm realmInstance = Realm.getInstance(realm);

        realmInstance.beginTransaction();
        RealmQuery<LocalMusicInfo> query = realmInstance.where(LocalMusicInfo.class);
        query.equalTo("localId", localId);
        LocalMusicInfo localMusicInfo = query.findFirst();
        localMusicInfo.setInPlayerList(false);
        realmInstance.copyToRealmOrUpdate(localMusicInfo);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    /**
     * Marks the song as in the player list and copies its musicId into localId, so later lookups
     * by localId find it. Replaces its artist list with a one-element list holding the song name,
     * then inserts or updates the row.
     */
    public void saveToPlayerList(LocalMusicInfo localMusicInfo) {
        openRealm();
        Realm realmInstance = Realm
                .getInstance(realm);

        localMusicInfo.setInPlayerList(true);
        localMusicInfo.setLocalId( localMusicInfo.getMusicId() );
        List<String> artists = new ArrayList<>();
        artists.add(localMusicInfo.getSongName());
        localMusicInfo.setArtistName(artists);
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(localMusicInfo);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    /**
     * Returns the first match, or null if there is none. The Realm instance stays open for the
     * returned row.
     */
    public LocalMusicInfo findByLocalId(long localId) {
        openRealm();
        RealmQuery<LocalMusicInfo> query = Realm
                .getInstance(realm)
                .where(LocalMusicInfo.class);
        query.equalTo("localId", localId);
        return query.findFirst();
    }

    private LocalMusicRepository() {
    }

    private static final class RealmHolder {

        public static final LocalMusicRepository instance = new LocalMusicRepository();
    }
}
