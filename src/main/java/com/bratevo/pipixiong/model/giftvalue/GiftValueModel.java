package com.bratevo.pipixiong.model.giftvalue;

import com.google.gson.j;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.utils.AccountUtils;

import io.reactivex.Single;

import retrofit2.q.a;
import retrofit2.q.b;
import retrofit2.q.d;
import retrofit2.q.e;
import retrofit2.q.h;
import retrofit2.q.m;
import retrofit2.q.r;

public class GiftValueModel extends BaseModel {
    private final GiftValueApi api = RxNet.create(GiftValueApi.class);
    private long uid;


    private static final class InstanceHolder {
        public static final GiftValueModel instance = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return InstanceHolder.instance;

    }

    //获取麦上的礼物值
    public Single<RoomGiftValue> getGiftValue() {
        return api.getGiftValue(AuthModel.get().getTicketCode(),
                RoomDataManager.getInstance().getRoomId(),
                AuthModel.get().getUid())
                .compose(RxHelper.handleCommon());
    }

    //下麦
    public Single<String> downMic(int postion, String uid) {
        return api.downMic(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), RoomDataManager.getInstance().getRoomId(), AccountUtils.stringToLong(uid), postion).compose(RxHelper.handleIgnoreData());
    }

    public Single<String> setGiftValueEnabled(boolean enable) {
        long roomID = RoomDataManager.getInstance().getRoomId();
        return (enable ?
                api.openGiftValue(AuthModel.get().getUid(), roomID, AuthModel.get().getTicketCode()) :
                api.closeGiftValue(AuthModel.get().getUid(), roomID, AuthModel.get().getTicketCode()))
                .compose(RxHelper.handleIgnoreData());
    }

    public Single<String> upMic(long uid, int postion) {
        return api.upMic(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), RoomDataManager.getInstance().getRoomId(), uid, postion).compose(RxHelper.handleIgnoreData());
    }

    // 一键清零
    public Single<RoomGiftValue> cleanGiftValue( long uid){
        return api.cleanGiftValue(RoomDataManager.getInstance().getRoomId(), uid).compose(RxHelper.handleCommon());
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    interface GiftValueApi {

        //获取麦上的礼物值
        @e("/api/web/room/gift/value/get")
        Single<BaseResult<RoomGiftValue>> getGiftValue(@r("ticket") String ticket,
                                                       @r("roomUid") long uid,
                                                       @r("uid") long uid1);


        //开启礼物值
        @d
        @m("/api/web/room/gift/value/open")
        Single<BaseResult<j>> openGiftValue(@h("pub_uid") long uid,
                                            @b("roomUid") long roomUid,
                                            @b("ticket") String ticket);

        //关闭礼物值
        @d
        @m("/api/web/room/gift/value/close")
        Single<BaseResult<j>> closeGiftValue(@h("pub_uid") long uid,
                                             @b("roomUid") long roomUid,
                                             @b("ticket") String ticket);

        //上麦
        @d
        @m("/api/web/room/gift/value/up/mic")
        Single<BaseResult<j>> upMic(@h("pub_uid") long uid,
                                    @b("ticket") String ticket,
                                    @b("roomUid") long roomUid,
                                    @b("micUid") long micUid,
                                    @b("position") int position);

        //下麦
        @d
        @m("/api/web/room/gift/value/down/mic")
        Single<BaseResult<j>> downMic(@h("pub_uid") long uid,
                                      @b("ticket") String ticket,
                                      @b("roomUid") long roomUid,
                                      @b("micUid") long micUid,
                                      @b("position") int position);

        //一键清零
        @a("/api/web/room/gift/value/clean")
        Single<BaseResult<RoomGiftValue>>  cleanGiftValue(@r("roomUid")long roomUid,@r("micUid")long micUid);

    }
}
