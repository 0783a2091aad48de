/*
 * Declares the box feature's backend contract: image configuration, key and prize lookups, box
 * activity queries, and calls that open boxes or buy keys with diamonds. Every member except
 * getMagicBox and saveMagicBox returns an RxJava Single, so results and failures arrive only when
 * a caller subscribes.
 */
package com.bratevo.pipixiong.model.chest

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.MagicBoxInfo
import com.bratevo.pipixiong.bean.PrizeMsgInfo
import com.bratevo.pipixiong.bean.chest.BoxActInfo
import com.bratevo.pipixiong.bean.chest.BoxCritActInfo
import com.bratevo.pipixiong.bean.chest.BoxOpenStatusInfo
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo
import com.bratevo.pipixiong.bean.chest.DiamondKeyInfo
import com.bratevo.pipixiong.bean.room.chest.ConfigImgUrl
import com.bratevo.pipixiong.bean.room.chest.KeyInfo
import com.bratevo.pipixiong.bean.room.chest.OpenBoxDiamondResult
import com.bratevo.pipixiong.bean.room.chest.OpenMagicBoxResult
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import io.reactivex.Single

interface BoxService {

    val configImgUrl: Single<ConfigImgUrl>

    fun getBoxOpenStatus(id: Int): Single<BoxOpenStatusInfo>

    fun getKeyInfo(boxId: Int, keyType: Int, count: Int): Single<KeyInfo>


    /**
     * All three prize-list calls return the list wrapped in BaseResult, so callers must unwrap
     * that envelope, unlike the key and status lookups.
     */
    fun getPrizeList(boxLevel: Int, prizeLevel: Int, name: String, isMine: Long, limitAge: Int): Single<BaseResult<List<PrizeInfo>>>

    /**
     * 获取砸宝箱消息
     */
    val prizeMessages: Single<List<PrizeMsgInfo>>

    fun getKeyInfoByType(keyType: Int): Single<KeyInfo>

    fun getDefaultKey(): Single<KeyInfo>

    fun getDefaultPrizeList(): Single<BaseResult<List<PrizeInfo>>>

    /**
     * Returns its MagicBoxInfo directly rather than as a Single, so it has no asynchronous error
     * path; fetchMagicBoxInfo is the Single counterpart.
     */
    fun getMagicBox(): MagicBoxInfo

    /**
     * 更新魔盒信息
     */
    fun fetchMagicBoxInfo(): Single<MagicBoxInfo>


    fun saveMagicBox(ensure: MagicBoxInfo)

    /**
     * 魔盒活动
     */
    fun getBoxAct(uid: Long, type: Int): Single<BoxActInfo>

    /**
     * 查询暴击礼物
     */
    fun getBoxCritAct(): Single<BoxCritActInfo>


    fun getDiamondKey(condition: Long): Single<DiamondKeyInfo>

    fun getPrizeListByLevel(level: Int): Single<BaseResult<List<PrizeInfo>>>

    /**
     * Takes the box id as a Long, whereas openMagicBox takes it as an Int.
     */
    fun openBoxWithDiamond(
            uid: Long,
            isOnce: Boolean,
            boxId: Long,
            count: Int,
            diamondKey: String): Single<OpenBoxDiamondResult>

    /**
     * useKey	Boolean  是否使用钥匙，true为使用，false为不使用
     */
    fun openMagicBox(boxId: Int, useKey: Boolean, count: Int): Single<OpenMagicBoxResult>

    /**
     * 使用元豆抽砸蛋钥匙
     */
    fun buyDiamondKey(
            uid: Long,
            count: Int,
            key_type: String): Single<DiamondBuyKeyResultInfo>

    companion object
}
