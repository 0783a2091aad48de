/*
 * Wraps the NetEase NIM friend and blacklist services in one lazily created shared instance. On
 * construction it registers a friend-change observer. That observer drops deleted friends from
 * ContactCacheManager, then pushes a type-2 FriendChangeEvent carrying the friend accounts to
 * RoomChatManager's state processor. Blacklist edits and user-info fetches run the blocking
 * NIMClient.syncRequest inside Single.create on the io scheduler and deliver on the main thread.
 * Each of them turns an exception, or a code other than 200, into onError. tipsList is an
 * in-memory list of accounts, read by hasCloseTips and filled by addCloseTipsAccount.
 */
package com.bratevo.pipixiong.msg.model

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.manager.ContactCacheManager
import com.bratevo.pipixiong.manager.FriendChangeEvent
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.utils.CollectionUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

class IMFriendModel {
    private val api: Api = RxNet.create(Api::class.java)
    /**
     * Accepts duplicates and nulls because it is a plain MutableList, and lasts only as long as
     * this instance.
     */
    val tipsList: MutableList<String?>

    init {
        tipsList = mutableListOf()
        // The trailing true argument registers the observer, and it stays registered for the life
        // of this instance.
        NIMClient.getService(FriendServiceObserve::class.java)
            .observeFriendChangedNotify(object : Observer<FriendChangedNotify> {
                override fun onEvent(friendChangedNotify: FriendChangedNotify) {
                    val deletedFriends = friendChangedNotify.deletedFriends
                    // A null or empty deletion list skips the cache removal, but the event below
                    // is still sent.
                    if (deletedFriends != null && deletedFriends.size > 0) {
                        val size = deletedFriends.size
                        for (i in 0 until size) {
                            ContactCacheManager.getInstance().removeFriend(deletedFriends[i])
                        }
                    }
                    val processor = RoomChatManager.get().getStateProcessor()
                    val event = FriendChangeEvent()
                    event.setType(2)
                    // Carries the full friend account list as FriendService reports it now, not
                    // only the changed accounts.
                    event.setAccounts(myFriendsAccounts)
                    processor.onNext(event)
                }
            }, true)
    }

    val myBlackListSize: Int
        get() {
            val blackList =
                NIMClient.getService(FriendService::class.java).blackList
            // A null or empty blacklist yields 0 instead of dereferencing it.
            return if (CollectionUtils.isEmpty(blackList)) 0 else blackList.size
        }

    val myBlackListAccount: List<String>
        get() = NIMClient.getService(FriendService::class.java).blackList

    /**
     * Uses locally cached user infos only when there is one for every blacklisted account;
     * otherwise it fetches them all from the server. For example, 3 blacklisted accounts with 2
     * cached gives sizes 2 and 3, so all 3 are fetched.
     */
    fun getGetBlackListInfos(): Single<List<NimUserInfo?>?> {
        val accounts = myBlackListAccount
        if (CollectionUtils.isEmpty(accounts)) {
            // An empty blacklist resolves to an empty list (capacity 1) rather than null.
            return Single.just<List<NimUserInfo?>?>(ArrayList(1)).observeOn(AndroidSchedulers.mainThread())
        }
        val userInfoList = NIMClient.getService(UserService::class.java)
            .getUserInfoList(accounts)
        return if (userInfoList.size == accounts.size) {
            Single.just(userInfoList).observeOn(AndroidSchedulers.mainThread())
        } else Single.create<List<NimUserInfo?>?> { e ->
            val result = NIMClient.syncRequest(
                NIMClient.getService(UserService::class.java)
                    .fetchUserInfo(accounts)
            )
            val exception = result.exception
            if (exception != null) {
                e.onError(exception)
            } else if (result.code != RESULT_OK) {
                e.onError(Exception("错误码: " + result.code))
            } else {
                e.onSuccess(result.data)
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    val myFriendsAccounts: List<String>
        get() = NIMClient.getService(FriendService::class.java).friendAccounts

    fun isMyFriend(friendId: String?): Boolean {
        return NIMClient.getService(FriendService::class.java).isMyFriend(friendId)
    }

    fun isInMyBlackList(accId: String?): Boolean {
        return NIMClient.getService(FriendService::class.java).isInBlackList(accId)
    }

    /**
     * Emits true only when the server returns code 200 without an exception; every other outcome
     * reaches onError.
     */
    fun addToBlackList(accId: String?): Single<Boolean> {
        return Single.create<Boolean> { e ->
            val result = NIMClient.syncRequest(
                NIMClient.getService(
                    FriendService::class.java
                ).addToBlackList(accId)
            )
            val exception = result.exception
            if (exception != null) {
                e.onError(exception)
            } else if (result.code != RESULT_OK) {
                e.onError(Exception("错误码: " + result.code))
            } else {
                e.onSuccess(true)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same result mapping as addToBlackList: true on code 200, and onError otherwise.
     */
    fun removeFromBlackList(accId: String?): Single<Boolean> {
        return Single.create<Boolean> { e ->
            val result = NIMClient.syncRequest(
                NIMClient.getService(
                    FriendService::class.java
                ).removeFromBlackList(accId)
            )
            val exception = result.exception
            if (exception != null) {
                e.onError(exception)
            } else if (result.code != RESULT_OK) {
                e.onError(Exception("错误码: " + result.code))
            } else {
                e.onSuccess(true)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun hasCloseTips(account: String?): Boolean {
        // Matches by equals, so a null account matches a null that was added earlier.
        return tipsList.contains(account)
    }

    fun addCloseTipsAccount(account: String?): Boolean {
        return tipsList.add(account)
    }


    private interface Api {
        /**
         * Retrofit request to /user/list, passing the accounts as a single uids query string.
         */
        @GET("/user/list")
        fun getUserInfoListWithUids(
            @Query("uids") accounts: String
        ): Single<BaseResult<List<UserInfo>>>
    }

    companion object {
        private var sInstance: IMFriendModel? = null
        /**
         * Double-checked creation under the class lock builds one instance, and every later call
         * returns it.
         */
        fun get(): IMFriendModel? {
            if (sInstance == null) {
                synchronized(IMFriendModel::class.java) {
                    if (sInstance == null) {
                        sInstance = IMFriendModel()
                    }
                }
            }
            return sInstance
        }

        /**
         * Compared against the code of each NIM syncRequest result.
         */
        private const val RESULT_OK = 200
    }
}
