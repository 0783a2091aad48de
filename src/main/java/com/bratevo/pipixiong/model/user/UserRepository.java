/*
 * Declares the user-profile operations. Network calls return RxJava Singles, while getUserInfo,
 * getUserInfoCached and getCurrentUser answer synchronously from caches; the latter two are marked
 * @Nullable. userInfoCache is one store shared by every implementation.
 */
package com.bratevo.pipixiong.model.user;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.GiftWallInfo;

import io.reactivex.Single;

import java.util.List;

public interface UserRepository {

    Single<UserInfo> fetchUserInfo(long uid, boolean force);

    Single<UserInfo> updateUserInfo(UserInfo info);

    Single<UserInfo> updateBasicInfo(String phone, String code, long type, String birth, int gender, String inviteCode);

    Single<List<UserInfo>> fetchUserInfoList(List<String> uidList);

    UserInfo getUserInfo(long uid, boolean forceUpdate);

    Single<List<GiftWallInfo>> getGiftWall(long uid, int orderType);

    Single<BaseResult<String>> uploadPhoto(String photo);

    Single<String> setAccountStatus(String psw, int status);

    @Nullable
    UserInfo getUserInfoCached(long uid);

    Single<String> resetPaymentPassword(String password);

    Single<UserInfo> getSimpleUser(long userID);

    Single<String> modifyPaymentPassword(String oldPsw, String newPsw);

    Single<UserInfo> queryUserInfo(long userID);

    Single<BaseResult<String>> deletePhoto(long userPhotoId);

    Single<UserInfo> getCurrentUserInfo();

    Single<UserInfo> refreshCurrentUser();

    @Nullable
    UserInfo getCurrentUser();

    /**
     * Interface fields are implicitly public static final, so this LongSparseArray is a single
     * global keyed by uid. UserRepositoryImpl adds each uid once through cacheUserInfo and reads
     * it in fetchUserInfo.
     */
    LongSparseArray<UserInfo> userInfoCache = new LongSparseArray<>();

}
