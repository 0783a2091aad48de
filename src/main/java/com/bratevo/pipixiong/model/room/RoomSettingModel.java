package com.bratevo.pipixiong.model.room;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo;
import com.bratevo.pipixiong.manager.BaseManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.n;
import io.reactivex.u;

import java.util.List;

import retrofit2.q.b;
import retrofit2.q.d;
import retrofit2.q.e;
import retrofit2.q.h;
import retrofit2.q.m;
import retrofit2.q.r;

/**
 * 房间设置model.
 */

public class RoomSettingModel extends BaseManager {


    /**
     * Created once per model instance when the field is initialized, and shared by every request
     * method below.
     */
    private final RoomApi api = RxNet.create(RoomApi.class);

    //请求房间设置-主题
    public u<List<RoomSettingTabInfo>> loadRoomTags(String s) {
        u<List<RoomSettingTabInfo>> source = api.getRoomTags();
        return source.b(io.reactivex.f0.a.b())
                .c(io.reactivex.f0.a.b())
                .c(a())
                .a(b())
                .a(AndroidSchedulers.mainThread());
    }

    //房间信息设置
    public u<RoomInfo> updateRoom(String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                  int tagId, long uid, String ticket, boolean hasAnimationEffect, int imAudioQuality) {
        // uid fills both the pub_uid and uid parameters. imAudioQuality is sent under the key
        // audioQuality.
        u<RoomInfo> roomInfoObservable = api.updateRoom(uid, title, roomDesc,
                introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, imAudioQuality, ticket);
        // The same scheduler chain appears in each request method here, so keep the methods
        // matching when one of them changes.
        return roomInfoObservable
                .b(io.reactivex.f0.a.b())
                .c(io.reactivex.f0.a.b())
                .c(a())
                .a(b())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * roomUid names the room being edited, while uid fills pub_uid and uid, as it does in
     * updateRoom.
     */
    public u<RoomInfo> updateRoomByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                         int tagId, long uid, String ticket, boolean hasAnimationEffect, int imAudioQuality) {
        u<RoomInfo> roomInfoObservable = api.updateRoomByAdmin(uid, roomUid, title, roomDesc,
                introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, imAudioQuality, ticket);
        return roomInfoObservable
                .b(io.reactivex.f0.a.b())
                .c(io.reactivex.f0.a.b())
                .c(a())
                .a(b())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods, this returns nothing. The response goes with callBack to the
     * inherited a(...), and uid is sent as a string.
     */
    public void fetchRoomInfo(String uid, CallBack<RoomInfo> callBack) {
        n<BaseResult<RoomInfo>> roomInfoObservable = api.getRoomInfo(uid);
        a(roomInfoObservable
                .b(io.reactivex.f0.a.b())
                .c(io.reactivex.f0.a.b())
                .a(AndroidSchedulers.mainThread()), callBack);
    }


    /**
     * The server sees only the annotation keys, which can differ from the Java parameter names.
     * For example, audioQuality is filled from imAudioQuality.
     */
    public interface RoomApi {
        @d
        @m("api/web/room/update")
        u<BaseResult<RoomInfo>> updateRoom(@h("pub_uid") long pub_uid,
                                           @b("title") String title,
                                           @b("roomDesc") String roomDesc,
                                           @b("introduction") String introduction,
                                           @b("roomPwd") String roomPwd,
                                           @b("roomTag") String roomTag,
                                           @b("tagId") int tagId,
                                           @b("uid") long uid,
                                           @b("hasAnimationEffect") boolean hasAnimationEffect,
                                           @b("audioQuality") int audioQuality,
                                           @b("ticket") String ticket);

        @d
        @m("api/web/room/updateByAdmin")
        u<BaseResult<RoomInfo>> updateRoomByAdmin(@h("pub_uid") long pub_uid,
                                           @b("roomUid") long roomUid,
                                           @b("title") String title,
                                           @b("roomDesc") String roomDesc,
                                           @b("introduction") String introduction,
                                           @b("roomPwd") String roomPwd,
                                           @b("roomTag") String roomTag,
                                           @b("tagId") int tagId,
                                           @b("uid") long uid,
                                           @b("hasAnimationEffect") boolean hasAnimationEffect,
                                           @b("audioQuality") int audioQuality,
                                           @b("ticket") String ticket);

        @m("api/web/room/tag/all")
        u<BaseResult<List<RoomSettingTabInfo>>> getRoomTags();

        @e("api/web/room/get")
        n<BaseResult<RoomInfo>> getRoomInfo(@r("uid") String uid);
    }
}
