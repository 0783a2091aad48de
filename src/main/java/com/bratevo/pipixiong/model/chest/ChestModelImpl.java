package com.bratevo.pipixiong.model.chest;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.MagicBoxInfo;
import com.bratevo.pipixiong.bean.PrizeMsgInfo;
import com.bratevo.pipixiong.bean.chest.BoxActInfo;
import com.bratevo.pipixiong.bean.chest.BoxCritActInfo;
import com.bratevo.pipixiong.bean.chest.BoxOpenStatusInfo;
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo;
import com.bratevo.pipixiong.bean.chest.DiamondKeyInfo;
import com.bratevo.pipixiong.bean.room.chest.ConfigImgUrl;
import com.bratevo.pipixiong.bean.room.chest.KeyInfo;
import com.bratevo.pipixiong.bean.room.chest.OpenBoxDiamondResult;
import com.bratevo.pipixiong.bean.room.chest.OpenMagicBoxResult;
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.functions.Function;
import io.reactivex.u;
import io.reactivex.y;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Singleton behind BoxService; the only instance is built by InstanceHolder, and get() hands it
 * out.
 */
public class ChestModelImpl extends BaseModel implements BoxService {

    /**
     * Keeps the box info in memory only. fetchMagicBoxInfo never writes here, so getMagicBox
     * returns null until a caller saves a value.
     */
    @Override
    public void saveMagicBox(MagicBoxInfo magicBoxInfo) {
        magicBox = magicBoxInfo;
    }

    private interface ChestApi {
        /**
         * 获取宝箱可中的奖品列表
         */
        @GET("api/web/magic/prizes/withRate")
        u<BaseResult<List<PrizeInfo>>> getPrizesWithRate(@Query("type") int boxType);

        /**
         * 获取钻石宝箱可中的奖品列表
         */
        @GET("api/web/box/diamond/prizes/withRate")
        u<BaseResult<List<PrizeInfo>>> getDiamondPrizesWithRate();

        @GET("api/web/magic/drawrecord")
        u<BaseResult<List<PrizeInfo>>> getDrawRecords(@Query("page") int page, @Query("pageSize") int pageSize, @Query("sortType") String sortType,
                                                      @Query("uid") long uid, @Query("type") long type);

        /**
         * 获取该用户的魔法宝箱钥匙数量
         */
        @GET("api/web/box/userkey")
        u<BaseResult<KeyInfo>> getUserKey(@Query("uid") long uid);

        /**
         * 获取该用户的钻石宝箱钥匙数量
         */
        @GET("api/web/box/diamond/userkey")
        u<BaseResult<DiamondKeyInfo>> getDiamondUserKey(@Query("uid") long uid);

        /**
         * 购买钥匙
         */
        @FormUrlEncoded
        @POST("api/web/box/buykey")
        u<BaseResult<KeyInfo>> buyKey(@Field("ticket") String ticket,
                                      @Field("keyNum") int keyNum,
                                      @Field("uid") long uid);


        /**
         * 获取宝箱配置图片
         */
        @GET("api/web/box/configimgurl")
        u<BaseResult<ConfigImgUrl>> getConfigImgUrl();

        /**
         * 开启魔法宝箱
         */
        @POST("api/web/magic/draw")
        @FormUrlEncoded
        u<BaseResult<OpenMagicBoxResult>> drawMagicBox(@Field("ticket") String ticket,
                                                       @Field("keyNum") int keyNum,
                                                       @Field("sendMessage") boolean sendMessage,
                                                       @Field("uid") long uid,
                                                       @Field("roomUid") long roomUid,
                                                       @Field("type") long type);

        /**
         * The leading slash makes Retrofit resolve this path from the host root instead of
         * relative to the base URL's path, unlike most endpoints here.
         */
        @POST("/api/web/magic/store/packlist")
        @FormUrlEncoded
        u<BaseResult<MagicBoxInfo>> getPackList(@Field("uid") long uid);

        @POST("api/web/magic/pack/buy")
        u<BaseResult<KeyInfo>> buyPack(@Query("uid") long uid,
                                             @Query("ticket") String ticket,
                                             @Query("packId") int packId,
                                           @Query("packNum") int packNum,
                                           @Query("type") int type);

        //宝箱暴击活动
        @GET("box/crit/act")
        u<BaseResult<BoxCritActInfo>> getCritActInfo();

        //开钻石宝箱
        @POST("api/web/box/diamond/draw")
        @FormUrlEncoded
        u<BaseResult<OpenBoxDiamondResult>> drawDiamondBox(@Field("uid") long uid,
                                                           @Field("sendMessage") boolean sendMessage,
                                                           @Field("roomUid") long roomUid,
                                                           @Field("keyNum") int keyNum,
                                                           @Field("ticket") String ticket);

        //购买钻石钥匙
        @POST("api/web/box/diamond/buykey")
        @FormUrlEncoded
        u<BaseResult<DiamondBuyKeyResultInfo>> buyDiamondKey(@Field("uid") long uid,
                                                             @Field("keyNum") int keyNum,
                                                             @Field("ticket") String ticket);

        //宝箱活动
        @POST("api/web/box/act")
        @FormUrlEncoded
        u<BaseResult<BoxActInfo>> getBoxAct(@Field("uid") long uid,
                                            @Field("type") int type);
        //宝箱开启状态
        @GET("api/web/box/open/status")
        u<BaseResult<BoxOpenStatusInfo>> getOpenStatus(@Query("type") int type);

        /**
         * 获取中奖消息
         */
        @GET("/api/web/magic/queryPrizeMsg")
        u<BaseResult<List<PrizeMsgInfo>>> getPrizeMessages();
    }

    /**
     * Holder idiom: the instance is created when get() first touches this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        // 使用单例模式维护一个实例
        private static BoxService instance = new ChestModelImpl();
    }

    private ChestApi api;
    private MagicBoxInfo magicBox;

    public static BoxService get() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that InstanceHolder is the only place that creates an instance.
     */
    private ChestModelImpl() {
        api = RxNet.create(ChestApi.class);
    }

    /**
     * Unlike most methods here, the result stays wrapped in BaseResult, so the caller sees the
     * response code and must check success itself.
     */
    @Override
    public u<BaseResult<List<PrizeInfo>>> getPrizeListByLevel(int boxType) {
        return api.getPrizesWithRate(boxType).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<List<PrizeMsgInfo>> getPrizeMessages() {
        return api.getPrizeMessages().a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<BaseResult<List<PrizeInfo>>> getDefaultPrizeList() {
        return api.getDiamondPrizesWithRate().a(RxHelper.handleSchedulers());
    }


    @Override
    public MagicBoxInfo getMagicBox() {
        return magicBox;
    }

    @Override
    public u<MagicBoxInfo> fetchMagicBoxInfo() {
        return api.getPackList(AuthModel.get().getUid()).a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<KeyInfo> getDefaultKey() {
        return api.getUserKey(AuthModel.get().getUid()).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    /**
     * Buys a pack for the signed-in user. The uid and ticket come from AuthModel, not from the
     * caller.
     */
    @Override
    public u<KeyInfo> getKeyInfo(int packId, int packNum, int boxType) {
        return api.buyPack(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), packId,
                packNum, boxType).a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<BoxCritActInfo> getBoxCritAct() {
        return api.getCritActInfo().a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    /**
     * Despite its name, this sends the buykey purchase request for the current user.
     */
    @Override
    public u<KeyInfo> getKeyInfoByType(int keyNum) {
        return api.buyKey(AuthModel.get().getTicketCode(), keyNum, AuthModel.get().getUid())
                .a(RxHelper.handleSchedulers())
                .a(new Function<BaseResult<KeyInfo>, y<KeyInfo>>() {
                    @Override
                    public y<KeyInfo> apply(BaseResult<KeyInfo> keyInfoBaseResult) throws Exception {
                        // Success needs both a success flag and non-null data. A success with null
                        // data falls through to the generic error branch.
                        if (keyInfoBaseResult.isSuccess() && keyInfoBaseResult.getData() != null) {
                            return u.a(keyInfoBaseResult.getData());
                        } else if (keyInfoBaseResult.getCode() == 2103) {
                            return u.a(new BalanceNotEnoughExeption("余额不足"));
                        } else {
                            // Any other failure carries the message chosen by
                            // RxHelper.getValidMessage.
                            return u.a(new Throwable(RxHelper.getValidMessage(keyInfoBaseResult)));
                        }
                    }
                });
    }

    @Override
    public u<ConfigImgUrl> getConfigImgUrl() {
        return api.getConfigImgUrl().a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    /**
     * Unlike getDefaultKey, the uid is taken from the caller, not from AuthModel.
     */
    @Override
    public u<DiamondKeyInfo> getDiamondKey(long uid) {
        return api.getDiamondUserKey(uid).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    @Override
    public u<OpenMagicBoxResult> openMagicBox(int keyNum, boolean sendMessage, int boxType) {
        // Stays 0 when there is no current room, so a draw made outside a room sends roomUid 0.
        long roomId = 0L;
        if (RoomDataManager.getInstance().roomInfo != null) {
            roomId = RoomDataManager.getInstance().roomInfo.getUid();
        }
        return api.drawMagicBox(AuthModel.get().getTicketCode(), keyNum,
                sendMessage, AuthModel.get().getUid(), roomId, boxType).a(RxHelper.handleBeanData()).a(RxHelper.handleSchedulers());
    }

    /**
     * Returns the raw BaseResult, so paging and error codes are left to the caller.
     */
    @Override
    public u<BaseResult<List<PrizeInfo>>> getPrizeList(int currPage, int pageSize, String sortType, long uid, int boxType) {
        return api.getDrawRecords(currPage, pageSize, sortType, uid, boxType).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<BoxActInfo> getBoxAct(long uid, int type) {
        return api.getBoxAct(uid, type).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    @Override
    public u<BoxOpenStatusInfo> getBoxOpenStatus(int type) {
        return api.getOpenStatus(type).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    /**
     * The uid, room uid and ticket all come from the caller; nothing is read from AuthModel or
     * RoomDataManager here.
     */
    @Override
    public u<OpenBoxDiamondResult> openBoxWithDiamond(long uid, boolean sendMessage, long romUid, int keyNum, String ticket) {
        return api.drawDiamondBox(uid,sendMessage,romUid,keyNum,ticket).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    @Override
    public u<DiamondBuyKeyResultInfo> buyDiamondKey(long uid, int keyNum, String ticket) {
        return api.buyDiamondKey(uid,keyNum,ticket).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }
}
