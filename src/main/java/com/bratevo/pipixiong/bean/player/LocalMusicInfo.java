/*
 * Realm-persisted track record keyed by localId. Artist names are held in a RealmList, since Realm
 * stores list fields only in that form. setArtistName copies any incoming List into a fresh
 * RealmList, and both artist getters hand back that same stored list. All other members are direct
 * field accessors that Realm manages.
 */
package com.bratevo.pipixiong.bean.player;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * 本地音乐（扫描到的文件或搜索到的曲目），存在 Realm 里，按 localId 查找。
 */
public class LocalMusicInfo extends RealmObject {
    /**
     * Realm allows at most one stored object per localId value.
     */
    @PrimaryKey
    private long localId;
    /** 服务端曲目 id，本地扫描的为 0 */
    private long musicId;
    private String songId;
    private String songName;
    private String albumName;
    private RealmList<String> artistNames;
    /** 时长（毫秒） */
    private long duration;
    private long fileSize;
    private String year;
    /** 文件路径 */
    private String localUri;
    /** 已加入播放列表 */
    private boolean isInPlayerList;

    public long getLocalId() { return localId; }
    public void setLocalId(long localId) { this.localId = localId; }
    public long getMusicId() { return musicId; }
    public void setMusicId(long musicId) { this.musicId = musicId; }
    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }

    /**
     * Returns the stored RealmList typed as List. On a managed object that list is live, so it
     * reflects later writes.
     */
    public List<String> getArtistNames() {
        return artistNames;
    }

    /** 同 {@link #getArtistNames()} */
    public List<String> getArtistName() {
        return artistNames;
    }

    /**
     * On a managed object this setter, like the others, has to run inside a Realm write
     * transaction.
     */
    public void setArtistName(List<String> artistNames) {
        // A null input clears the field instead of storing an empty list.
        if (artistNames == null) {
            this.artistNames = null;
            return;
        }
        // The values are copied because the field must be a RealmList. Later changes to the
        // caller's list do not reach this object, and an empty input yields an empty RealmList
        // rather than null.
        RealmList<String> list = new RealmList<>();
        list.addAll(artistNames);
        this.artistNames = list;
    }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getLocalUri() { return localUri; }
    public void setLocalUri(String localUri) { this.localUri = localUri; }
    public boolean isInPlayerList() { return isInPlayerList; }
    public void setInPlayerList(boolean inPlayerList) { this.isInPlayerList = inPlayerList; }
}
