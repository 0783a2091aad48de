/*
 * Implements BoxService as a process-wide singleton that turns each call into a request on the
 * private Retrofit-annotated ChestApi and returns it as an RxJava Single. Most methods pass the
 * result through RxSchedulers.handleBeanData, which changes Single<BaseResult<T>> into Single<T>,
 * and through RxSchedulers.handleSchedulers. A few return the raw BaseResult so callers can read
 * its status themselves. Requests made for the signed-in user read uid and ticket from AuthModel
 * at call time, while the diamond-box calls take them as arguments. The only local state is the
 * MagicBoxInfo held by saveMagicBox.
 */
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
import com.bratevo.pipixiong.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ChestModelImpl extends BaseModel implements BoxService {

    /**
     * Keeps the pack list in memory only. getMagicBox returns whatever was saved last, or null
     * before the first save, so callers must pass a result from fetchMagicBoxInfo here themselves.
     */
    @Override
    public void saveMagicBox(MagicBoxInfo magicBoxInfo) {
        magicBox = magicBoxInfo;
    }

    /**
     * Paths without a leading slash resolve against the base URL's path. The two with a leading
     * slash, packlist and queryPrizeMsg, resolve from the host root, as Retrofit does for absolute
     * paths.
     */
    private interface ChestApi {
        /**
         * 获取宝箱可中的奖品列表
         */
        @GET("api/web/magic/prizes/withRate")
        Single<BaseResult<List<PrizeInfo>>> getPrizesWithRate(@Query("type") int boxType);

        /**
         * 获取钻石宝箱可中的奖品列表
         */
        @GET("api/web/box/diamond/prizes/withRate")
        Single<BaseResult<List<PrizeInfo>>> getDiamondPrizesWithRate();

        /**
         * Paged draw history. type is declared long here; callers pass an int box type, which
         * widens automatically.
         */
        @GET("api/web/magic/drawrecord")
        Single<BaseResult<List<PrizeInfo>>> getDrawRecords(@Query("page") int page, @Query("pageSize") int pageSize, @Query("sortType") String sortType,
                                                      @Query("uid") long uid, @Query("type") long type);

        /**
         * 获取该用户的魔法宝箱钥匙数量
         */
        @GET("api/web/box/userkey")
        Single<BaseResult<KeyInfo>> getUserKey(@Query("uid") long uid);

        /**
         * 获取该用户的钻石宝箱钥匙数量
         */
        @GET("api/web/box/diamond/userkey")
        Single<BaseResult<DiamondKeyInfo>> getDiamondUserKey(@Query("uid") long uid);

        /**
         * 购买钥匙
         */
        @FormUrlEncoded
        @POST("api/web/box/buykey")
        Single<BaseResult<KeyInfo>> buyKey(@Field("ticket") String ticket,
                                      @Field("keyNum") int keyNum,
                                      @Field("uid") long uid);


        /**
         * 获取宝箱配置图片
         */
        @GET("api/web/box/configimgurl")
        Single<BaseResult<ConfigImgUrl>> getConfigImgUrl();

        /**
         * 开启魔法宝箱
         */
        @POST("api/web/magic/draw")
        @FormUrlEncoded
        Single<BaseResult<OpenMagicBoxResult>> drawMagicBox(@Field("ticket") String ticket,
                                                       @Field("keyNum") int keyNum,
                                                       @Field("sendMessage") boolean sendMessage,
                                                       @Field("uid") long uid,
                                                       @Field("roomUid") long roomUid,
                                                       @Field("type") long type);

        /**
         * Returns the store pack list for one user; fetchMagicBoxInfo calls it with the signed-in
         * uid.
         */
        @POST("/api/web/magic/store/packlist")
        @FormUrlEncoded
        Single<BaseResult<MagicBoxInfo>> getPackList(@Field("uid") long uid);

        /**
         * Unlike the other POSTs this one is not form-encoded, so all five values travel as URL
         * query parameters on a POST.
         */
        @POST("api/web/magic/pack/buy")
        Single<BaseResult<KeyInfo>> buyPack(@Query("uid") long uid,
                                             @Query("ticket") String ticket,
                                             @Query("packId") int packId,
                                           @Query("packNum") int packNum,
                                           @Query("type") int type);

        //宝箱暴击活动
        @GET("box/crit/act")
        Single<BaseResult<BoxCritActInfo>> getCritActInfo();

        //开钻石宝箱
        @POST("api/web/box/diamond/draw")
        @FormUrlEncoded
        Single<BaseResult<OpenBoxDiamondResult>> drawDiamondBox(@Field("uid") long uid,
                                                           @Field("sendMessage") boolean sendMessage,
                                                           @Field("roomUid") long roomUid,
                                                           @Field("keyNum") int keyNum,
                                                           @Field("ticket") String ticket);

        //购买钻石钥匙
        @POST("api/web/box/diamond/buykey")
        @FormUrlEncoded
        Single<BaseResult<DiamondBuyKeyResultInfo>> buyDiamondKey(@Field("uid") long uid,
                                                             @Field("keyNum") int keyNum,
                                                             @Field("ticket") String ticket);

        //宝箱活动
        @POST("api/web/box/act")
        @FormUrlEncoded
        Single<BaseResult<BoxActInfo>> getBoxAct(@Field("uid") long uid,
                                            @Field("type") int type);
        //宝箱开启状态
        @GET("api/web/box/open/status")
        Single<BaseResult<BoxOpenStatusInfo>> getOpenStatus(@Query("type") int type);

        /**
         * 获取中奖消息
         */
        @GET("/api/web/magic/queryPrizeMsg")
        Single<BaseResult<List<PrizeMsgInfo>>> getPrizeMessages();
    }

    /**
     * The JVM initializes instance the first time InstanceHolder is touched, which is the first
     * get() call. Construction is therefore lazy and runs once.
     */
    private static class InstanceHolder {
        // 使用单例模式维护一个实例
        private static BoxService instance = new ChestModelImpl();
    }

    /**
     * Created once in the constructor and shared by every request method.
     */
    private ChestApi api;
    /**
     * Held by the singleton, so it lasts for the life of the process until replaced.
     */
    private MagicBoxInfo magicBox;

    public static BoxService get() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so get() is the only way to obtain the instance. RxNet supplies the ChestApi
     * implementation from its annotations.
     */
    private ChestModelImpl() {
        api = RxNet.create(ChestApi.class);
    }

    /**
     * Returns the raw BaseResult, so the caller must check success and error codes. boxType is
     * sent as the type query.
     */
    @Override
    public Single<BaseResult<List<PrizeInfo>>> getPrizeListByLevel(int boxType) {
        return api.getPrizesWithRate(boxType).compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<List<PrizeMsgInfo>> getPrizeMessages() {
        return api.getPrizeMessages().compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Fetches the diamond-box prize list with rates. The result stays wrapped in BaseResult.
     */
    @Override
    public Single<BaseResult<List<PrizeInfo>>> getDefaultPrizeList() {
        return api.getDiamondPrizesWithRate().compose(RxSchedulers.handleSchedulers());
    }


    @Override
    public MagicBoxInfo getMagicBox() {
        return magicBox;
    }

    @Override
    public Single<MagicBoxInfo> fetchMagicBoxInfo() {
        // Uses the uid signed in at call time. The result is not stored in magicBox.
        return api.getPackList(AuthModel.get().getUid()).compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<KeyInfo> getDefaultKey() {
        // Applies handleSchedulers before handleBeanData, the reverse of several other methods;
        // the outcome is still Single<KeyInfo>.
        return api.getUserKey(AuthModel.get().getUid()).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    /**
     * Buys packNum copies of pack packId for boxType through the pack-purchase endpoint, using the
     * current uid and ticket. Emits the KeyInfo the server returns.
     */
    @Override
    public Single<KeyInfo> getKeyInfo(int packId, int packNum, int boxType) {
        return api.buyPack(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), packId,
                packNum, boxType).compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<BoxCritActInfo> getBoxCritAct() {
        return api.getCritActInfo().compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    /**
     * Buys keyNum keys and maps the response by hand instead of using handleBeanData, so that one
     * server code can become a typed error. Errors surface through onError of the returned Single.
     */
    @Override
    public Single<KeyInfo> getKeyInfoByType(int keyNum) {
        return api.buyKey(AuthModel.get().getTicketCode(), keyNum, AuthModel.get().getUid())
                .compose(RxSchedulers.handleSchedulers())
                .flatMap(new Function<BaseResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(BaseResult<KeyInfo> keyInfoBaseResult) throws Exception {
                        // Requires both success and non-null data. A success whose data is null
                        // drops to the generic error below.
                        if (keyInfoBaseResult.isSuccess() && keyInfoBaseResult.getData() != null) {
                            return Single.just(keyInfoBaseResult.getData());
                        } else if (keyInfoBaseResult.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption("余额不足"));
                        } else {
                            // Any other failure becomes a plain Throwable carrying the message
                            // RxHelper picks from the result.
                            return Single.error(new Throwable(RxHelper.getValidMessage(keyInfoBaseResult)));
                        }
                    }
                });
    }

    @Override
    public Single<ConfigImgUrl> getConfigImgUrl() {
        return api.getConfigImgUrl().compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Takes uid from the caller rather than AuthModel, so any user's diamond keys can be queried.
     */
    @Override
    public Single<DiamondKeyInfo> getDiamondKey(long uid) {
        return api.getDiamondUserKey(uid).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    /**
     * Sends the uid of the room held by RoomDataManager as roomUid, or 0 when no room is held. For
     * example, drawing 10 keys with no room set posts keyNum=10 and roomUid=0, together with the
     * signed-in uid and ticket.
     */
    @Override
    public Single<OpenMagicBoxResult> openMagicBox(int keyNum, boolean sendMessage, int boxType) {
        long roomId = 0L;
        if (RoomDataManager.getInstance().roomInfo != null) {
            roomId = RoomDataManager.getInstance().roomInfo.getUid();
        }
        return api.drawMagicBox(AuthModel.get().getTicketCode(), keyNum,
                sendMessage, AuthModel.get().getUid(), roomId, boxType).compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Draw history page for any uid. boxType is widened to long for the type query, and the raw
     * BaseResult is returned.
     */
    @Override
    public Single<BaseResult<List<PrizeInfo>>> getPrizeList(int currPage, int pageSize, String sortType, long uid, int boxType) {
        return api.getDrawRecords(currPage, pageSize, sortType, uid, boxType).compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<BoxActInfo> getBoxAct(long uid, int type) {
        return api.getBoxAct(uid, type).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    @Override
    public Single<BoxOpenStatusInfo> getBoxOpenStatus(int type) {
        return api.getOpenStatus(type).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    /**
     * Every identifier, ticket included, comes from the caller; romUid is sent as the roomUid
     * field.
     */
    @Override
    public Single<OpenBoxDiamondResult> openBoxWithDiamond(long uid, boolean sendMessage, long romUid, int keyNum, String ticket) {
        return api.drawDiamondBox(uid,sendMessage,romUid,keyNum,ticket).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }

    /**
     * uid and ticket come from the caller, unlike buyKey, which reads them from AuthModel.
     */
    @Override
    public Single<DiamondBuyKeyResultInfo> buyDiamondKey(long uid, int keyNum, String ticket) {
        return api.buyDiamondKey(uid,keyNum,ticket).compose(RxSchedulers.handleSchedulers()).compose(RxSchedulers.handleBeanData());
    }
}
