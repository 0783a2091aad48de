/*
 * Loads paged dynamics and a comment list for the signed-in user through a Retrofit proxy. Each
 * reply goes through RxSchedulers' bean-data transformer first and its scheduler transformer
 * second.
 */
package com.bratevo.pipixiong.model.dynamic

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.dynamic.CommentInfo
import com.bratevo.pipixiong.bean.dynamic.DynamicInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers

import io.reactivex.Single

import retrofit2.http.POST
import retrofit2.http.Query

class DynamicModel {

    companion object {
        private var instance: DynamicModel? = null

        /**
         * Creates the instance on the first call and returns the stored one on later calls, even
         * though the declared return type is nullable.
         */
        fun getInstance(): DynamicModel? {
            if (instance == null) {
                instance = DynamicModel()
            }
            return instance
        }
    }


    private var api: DynamicApi = RxNet.create(DynamicApi::class.java)

    /**
     * The uid is read from AuthModel when this runs. If the API returns null, the ?. chain skips
     * both transformers and the method returns null.
     */
    fun getDynamicList(page: Int): Single<List<DynamicInfo>>? {
        val uid = AuthModel.get().uid
        return api.fetchDynamics(uid, page)
                ?.compose(RxSchedulers.handleBeanData())
                ?.compose(RxSchedulers.handleSchedulers())
    }

    fun getCommentList(): Single<List<CommentInfo>>? {
        val uid = AuthModel.get().uid
        return api.fetchComments(uid)
                ?.compose(RxSchedulers.handleBeanData())
                ?.compose(RxSchedulers.handleSchedulers())
    }

    interface DynamicApi {

        /**
         * Both uid and page are sent as URL query parameters of the POST, not in a request body.
         */
        @POST("/api/web/purse/query")
        fun fetchDynamics(@Query("uid") uid: Long, @Query("page") page: Int): Single<BaseResult<List<DynamicInfo>>>?

        @POST("/api/web/chargeprod/list")
        fun fetchComments(@Query("uid") uid: Long): Single<BaseResult<List<CommentInfo>>>?

    }
}
