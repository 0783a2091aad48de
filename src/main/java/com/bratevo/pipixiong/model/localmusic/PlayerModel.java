/*
 * Drives background-music playback through VoiceRoomManager's mixing calls and keeps the song
 * lists in step with LocalMusicRepository. The state field tracks stopped (0), playing (1) and
 * paused (2). play, pause and stop move between these states and post EventBus events so views can
 * refresh. The local list and player list are cached copies, re-read from the repository after
 * each add, remove or finished scan. Room events handled in the constructor reset or stop
 * playback, and one of them queues playNext through PlayNextHandler.
 */
package com.bratevo.pipixiong.model.localmusic;

import android.os.Handler;
import android.os.Message;

import com.bratevo.net.base.BaseModel;
import com.bratevo.pipixiong.bean.player.LocalMusicInfo;
import com.bratevo.pipixiong.event.player.CurrentMusicUpdateEvent;
import com.bratevo.pipixiong.event.player.MusicPauseEvent;
import com.bratevo.pipixiong.event.player.MusicPlayingEvent;
import com.bratevo.pipixiong.event.player.MusicStopEvent;
import com.bratevo.pipixiong.event.player.RefreshLocalMusicEvent;
import com.bratevo.pipixiong.event.player.RefreshPlayerListEvent;
import com.bratevo.pipixiong.floatUtils.SpUtils;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.utils.LocalMusicScanner;
import com.bratevo.pipixiong.utils.UIHandler;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地音乐播放器数据层
 */
public class PlayerModel extends BaseModel {

    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that first builds
     * this singleton.
     */
    private PlayNextHandler handler = new PlayNextHandler( this );
    /**
     * Only pause moves 1 to 2. Only play's resume path moves 2 back to 1 without restarting
     * mixing.
     */
    private int state = 0;
    private List<LocalMusicInfo> localMusicList;
    private List<LocalMusicInfo> playerList;
    private LocalMusicInfo currentMusic;
    /**
     * Kept apart from currentMusic so a finished scan can reload the current row by id; 0 means
     * there is nothing to reload.
     */
    private long currentMusicId;
    /**
     * Blocks overlapping scans. Cleared in the scan callback on the UI handler.
     */
    private boolean scanning;
    /**
     * Both volumes start from preferences with a default of 50 and are written back by their
     * setters.
     */
    private int volume = com.bratevo.utils.prefs.SpUtils.getInstance( BasicConfig.INSTANCE.getAppContext() ).getInt("volume", 50 );
    private int recordingVolume = com.bratevo.utils.prefs.SpUtils.getInstance( BasicConfig.INSTANCE.getAppContext() ).getInt("recordingVolume", 50 );

    public static PlayerModel get() {
        return PlayerHolder.instance;
    }

    public LocalMusicInfo getCurrentMusic() {
        return currentMusic;
    }

    public int getRecordingVolume() {
        return recordingVolume;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Returns a non-null list. It holds data only after an add, remove or finished scan has
     * queried the repository.
     */
    public List<LocalMusicInfo> getLocalMusicList() {
        if (localMusicList == null)
            localMusicList = new ArrayList<>();
        return localMusicList;
    }

    /**
     * Queries the repository on every call and also refreshes the cached field that playNext
     * walks.
     */
    public List<LocalMusicInfo> getPlayerList() {
        playerList = queryPlayerList();
        if (playerList == null)
            playerList = new ArrayList<>();
        return playerList;
    }

    public int getState() {
        return state;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Does nothing unless playing, so two calls in a row post only one MusicPauseEvent.
     */
    public void pause() {
        if (state == 1) {
            VoiceRoomManager.getInstance().pauseMixing();
            state = 2;
            EventBus.getDefault().post(new MusicPauseEvent());
        }
    }

    /**
     * Returns 0 when playback starts or resumes, and -2 when there is neither an argument nor a
     * current song. Returns -1 when a local file is missing or startMixing returns -1. A null
     * argument means the current song. When paused and asked for the same localId, it resumes
     * mixing; any other request restarts mixing with the saved volumes.
     */
    public int play(LocalMusicInfo localMusicInfo) {

        if (localMusicInfo == null)
            localMusicInfo = currentMusic;

        if (currentMusic != null && state == 2 && localMusicInfo != null) {
            if (currentMusic.getLocalId() == localMusicInfo.getLocalId()) {
                state = 1;
                VoiceRoomManager.getInstance().resumeMixing();
                EventBus.getDefault().post(new MusicPlayingEvent());
                return 0;
            }
        }

        if (localMusicInfo == null)
            return -2;

        File file = new File(localMusicInfo.getLocalUri());
        // URIs starting with http skip the file check. For a local path, a missing file returns -1
        // before any state changes.
        if (localMusicInfo.getLocalUri().startsWith( "http" ) || file.exists()) {
            VoiceRoomManager.getInstance().setMixingVolume(volume);
            // While the bgMusicKey preference is on, the recording volume is forced to 0;
            // otherwise the saved recording volume applies, matching setRecordingVolume.
            if ( SpUtils.getInstance().getBoolean(SpUtils.bgMusicKey,false) ){
                VoiceRoomManager.getInstance().setRecordingVolume( 0 );
            } else{
                VoiceRoomManager.getInstance().setRecordingVolume( recordingVolume );
            }

            int ret = VoiceRoomManager.getInstance().startMixing(localMusicInfo.getLocalUri(), false, 1);
            // On failure, currentMusic, currentMusicId and state keep their previous values.
            if (ret == -1)
                return -1;
            currentMusic = localMusicInfo;
            currentMusicId = currentMusic.getLocalId();
            state = 1;
            EventBus.getDefault().post(new MusicPlayingEvent());
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Moves to the next entry of the cached playerList and wraps to the start. With 3 entries and
     * the current song at index 2, the index becomes 0. If the current song is not in the list,
     * indexOf gives -1 and the +1 makes it 0, so playback starts from the first entry. Returns -3
     * for an empty list, otherwise play's result.
     */
    public int playNext() {
        if (currentMusic == null) {
            if ( playerList.size() > 0 )
                return play(playerList.get(0));
            else
                return -3;
        }
        if (playerList.isEmpty())
            return -3;
        int index = playerList.indexOf(currentMusic);
        if (index == playerList.size() - 1)
            index = 0;
        else
            index += 1;
        return play(playerList.get(index));
    }

    /**
     * Copies the Realm results into a plain ArrayList, which is empty when nothing is stored.
     */
    public List<LocalMusicInfo> queryLocalMusic() {
        RealmResults<LocalMusicInfo> localMusicQuery = LocalMusicRepository.get().queryAll();
        List<LocalMusicInfo> list = new ArrayList<>();
        if ( localMusicQuery != null ) {
            if ( localMusicQuery.size() > 0 ) {
                for (int index = 0; index < localMusicQuery.size(); index++) {
                    LocalMusicInfo localMusicInfo = localMusicQuery.get(index);
                    list.add(localMusicInfo);
                }
            }
        }
        return list;
    }

    /**
     * Same as queryLocalMusic, limited to rows flagged as in the player list.
     */
    public List<LocalMusicInfo> queryPlayerList() {
        RealmResults<LocalMusicInfo> localMusicInfoQuery = LocalMusicRepository.get().queryInPlayerList();
        List<LocalMusicInfo> list = new ArrayList<>();
        if ( localMusicInfoQuery != null ) {
            if (localMusicInfoQuery.size() > 0) {
                for ( int index = 0; index < localMusicInfoQuery.size(); index++) {
                    LocalMusicInfo localMusicInfo = localMusicInfoQuery.get(index);
                    list.add( localMusicInfo );
                }
            }
        }
        return list;
    }

    /**
     * Stops playback first if the removed song matches the current one by localId. Then it clears
     * the flag and refreshes each cache before posting its event, so subscribers that read the
     * getters see the new lists.
     */
    public void removeMusic(LocalMusicInfo localMusicInfo) {
        if (currentMusic != null && localMusicInfo.getLocalId() == currentMusic.getLocalId())
            stop();

        LocalMusicRepository.get().unmarkInPlayerList(localMusicInfo.getLocalId());

        localMusicList = queryLocalMusic();
        EventBus.getDefault().post(new RefreshLocalMusicEvent());
        playerList = queryPlayerList();
        EventBus.getDefault().post(new RefreshPlayerListEvent());
    }

    public void rescan() {
        startScan((List<LocalMusicInfo>) null);
    }

    /**
     * 扫描本地音乐，正在扫描时忽略；参数未使用
     *
     * @param musicList 未使用
     */
    public void startScan(List<LocalMusicInfo> musicList) {
        // A call made while a scan is running returns at once, so only one scan callback is
        // pending at a time.
        if (scanning)
            return;
        scanning = true;

        scanLocalMusic();
    }

    private void scanLocalMusic( ) {
        // The scanner's four callback arguments are ignored and the lists are re-read from
        // LocalMusicRepository instead. The work is posted to UIHandler, so the fields and events
        // are updated on that handler's thread.
        LocalMusicScanner.INSTANCE.scanLocalMusic( BasicConfig.INSTANCE.getAppContext(), new Function4<Integer, Integer, Boolean, List<? extends LocalMusicInfo>, Unit>() {
            @Override
            public Unit invoke(Integer integer, Integer integer2, Boolean aBoolean, List<? extends LocalMusicInfo> localMusicInfos) {
                UIHandler.getInstance().post( ()-> {
                    scanning = false;

                    // currentMusic is looked up again by id so it refers to the row now stored
                    // under that id. It becomes null if no such row remains.
                    if (currentMusicId > 0) {
                        currentMusic = LocalMusicRepository.get().findByLocalId(currentMusicId);
                        EventBus.getDefault().post(new CurrentMusicUpdateEvent());
                    }

                    localMusicList = queryLocalMusic();
                    EventBus.getDefault().post(new RefreshLocalMusicEvent());
                    // A local variable that shadows the field; it is copied into the field only
                    // after the toast.
                    List<LocalMusicInfo> playerList = queryPlayerList();

                    String tip = "扫描完成";

                    if (CollectionUtils.isEmpty(localMusicList))
                        tip = "扫描完成，暂未发现歌曲";

                    ToastUtils.showTextToast( BasicConfig.INSTANCE.getAppContext(), tip,1 );
                    PlayerModel.this.playerList = playerList;

                    EventBus.getDefault().post(new RefreshPlayerListEvent());
                });
                return null;
            }
        });
    }

    /**
     * Acts only when not already stopped. Clears both current-song fields so a later scan does not
     * restore the song.
     */
    public void stop() {
        if (state != 0) {
            VoiceRoomManager.getInstance().stopMixing();
            state = 0;
            currentMusic = null;
            currentMusicId = 0;
            EventBus.getDefault().post(new MusicStopEvent());
        }
    }

    /**
     * Always saved. It is applied to VoiceRoomManager at once only while bgMusicKey is off,
     * because play forces 0 in that case.
     */
    public void setRecordingVolume(int recordingVolume) {
        this.recordingVolume = recordingVolume;
        com.bratevo.utils.prefs.SpUtils.getInstance( BasicConfig.INSTANCE.getAppContext()).putInt("recordingVolume",recordingVolume );
        if ( !SpUtils.getInstance().getBoolean(SpUtils.bgMusicKey,false) ){
            VoiceRoomManager.getInstance().setRecordingVolume( recordingVolume );
        }
    }

    /**
     * Saved and applied to mixing immediately, even when nothing is playing.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        com.bratevo.utils.prefs.SpUtils.getInstance( BasicConfig.INSTANCE.getAppContext() ).putInt("volume", volume );
        VoiceRoomManager.getInstance().setMixingVolume(volume);
    }

    /**
     * Counterpart of removeMusic that sets the flag and leaves playback alone.
     */
    public void addMusic(LocalMusicInfo localMusicInfo) {
        LocalMusicRepository.get().markInPlayerList(localMusicInfo.getLocalId());

        localMusicList = queryLocalMusic();
        EventBus.getDefault().post(new RefreshLocalMusicEvent());

        playerList = queryPlayerList();
        EventBus.getDefault().post(new RefreshPlayerListEvent());
    }

    /**
     * Holds its owner through a WeakReference, so a queued message does not keep PlayerModel
     * reachable. A message with what 0 triggers playNext.
     */
    static class PlayNextHandler extends Handler {

        private WeakReference<PlayerModel> owner;

        PlayNextHandler(PlayerModel playerModel) {
            this.owner = new WeakReference<>(playerModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                PlayerModel playerModel = owner.get();
                if (playerModel != null)
                    playerModel.playNext();
            }
        }
    }

    /**
     * Subscribes to room events once, for the life of the singleton. Codes 20, 2 and 8 reset the
     * playback fields directly, without calling stopMixing or posting MusicStopEvent. Codes 6 and
     * 4 call stop only when the event's account is the current user.
     */
    private PlayerModel() {
        RoomChatManager.getInstance().getEventProcessor().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null)
                    return;

                // 按房间事件类型更新播放状态
                switch (roomEvent.getEvent()) {
                    case 20:
                    case 2:
                    case 8:
                        state = 0;
                        currentMusic = null;
                        currentMusicId = 0;
                        break;
                    case 6:
                    case 4:
                        if (RoomDataManager.getInstance().isCurrentUserAccount(roomEvent.getAccount()))
                            stop();
                        break;
                    case 40:
                        // Sending through the handler runs playNext on the handler's Looper rather
                        // than on the subscriber's thread.
                        handler.sendEmptyMessage(0);
                        break;
                }
            }
        });
    }

    private static final class PlayerHolder {
        // 使用静态内部类维护一个单例
        public static final PlayerModel instance = new PlayerModel();
    }
}
