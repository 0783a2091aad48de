/*
 * Fetches paged bill and income listings for the signed-in user from one form-encoded POST
 * endpoint and turns each reply into a typed result. Each public fetch method reads the ticket and
 * uid from AuthModel and turns its paging arguments into strings. It adds a fixed type value and
 * chains its own mapper, subscribes on the IO scheduler and delivers on the Android main thread.
 * The class is a process-wide singleton reached through the companion, and all fetch methods share
 * one Retrofit proxy built by RxNet.
 */
package com.bratevo.pipixiong.model.bill

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.bratevo.net.base.BaseModel
import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.BillRelsult
import com.bratevo.pipixiong.bean.result.IncomeResult
import com.bratevo.pipixiong.model.AuthModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.schedulers.Schedulers

class BillModel : BaseModel() {

    companion object {
        /**
         * Returns the instance held by Holder, so every caller gets the same BillModel object.
         */
        fun getInstance(): BillModel {
            return BillModel.Holder.getInstance()
        }

        /** 同 getInstance() */
        fun get(): BillModel {
            return BillModel.Holder.getInstance()
        }
    }

    /**
     * The JVM builds Holder's instance once, when Holder is first touched, so BillModel is only
     * constructed on the first call to getInstance or get.
     */
    private object Holder {
        private val instance = BillModel()

        fun getInstance(): BillModel {
            return Holder.instance
        }
    }

    /**
     * Every argument goes out as a string form field, so callers must convert numbers first. The
     * reply body stays a raw JsonElement inside BaseResult until a mapper gives it a type.
     */
    interface BillApi {
        @POST("/api/web/billrecord/get")
        @FormUrlEncoded
        fun requestBills(@Field("ticket") ticket: String, @Field("uid") uid: String, @Field("pageNo") pageNo: String, @Field("pageSize") pageSize: String, @Field("date") date: String, @Field("type") type: String): Single<BaseResult<JsonElement>>
    }

    /**
     * Built once when the singleton is constructed and reused by every fetch method.
     */
    private val api: BillModel.BillApi = RxNet.create(BillModel.BillApi::class.java)

    /**
     * Sends type 7 and maps the reply with BillRecordMapper. Ticket and uid are read when this
     * method runs, not when the Single is subscribed, so a Single built before a login change
     * still carries the old values. The next argument is sent in the date field; for example
     * pageNo 2, pageSize 20, next 0 goes out as pageNo "2", pageSize "20", date "0".
     */
    fun fetchBillRecords(pageNo: Int, pageSize: Int, next: Long): Single<BillRelsult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 7.toString()).flatMap(BillRecordMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same request shape as fetchBillRecords, but with type 4 and BillDetailMapper.
     */
    fun fetchBillDetails(pageNo: Int, pageSize: Int, next: Long): Single<BillRelsult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 4.toString()).flatMap(BillDetailMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Type 1, mapped into BillRelsult by BillFlowMapper.
     */
    fun fetchBillFlow(pageNo: Int, pageSize: Int, next: Long): Single<BillRelsult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 1.toString()).flatMap(BillFlowMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Type 2. Unlike the bill fetches, the reply is parsed into IncomeResult.
     */
    fun fetchIncomeRecords(pageNo: Int, pageSize: Int, next: Long): Single<IncomeResult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 2.toString()).flatMap(IncomeRecordMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Type 6, mapped by BillSummaryMapper.
     */
    fun fetchBillSummary(pageNo: Int, pageSize: Int, next: Long): Single<BillRelsult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 6.toString()).flatMap(BillSummaryMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Type 5, parsed into IncomeResult by IncomeSummaryMapper.
     */
    fun fetchIncomeSummary(pageNo: Int, pageSize: Int, next: Long): Single<IncomeResult> {
        return api.requestBills(AuthModel.get().ticketCode, AuthModel.get().uid.toString(), pageNo.toString(), pageSize.toString(), next.toString(), 5.toString()).flatMap(IncomeSummaryMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // Each mapper serializes the whole response back to JSON and parses it into the result type.
    private object BillRecordMapper : Function<BaseResult<JsonElement>, Single<BillRelsult>> {
        /**
         * Round-trips the whole BaseResult, not only its data, so BillRelsult's fields must follow
         * BaseResult's JSON layout, and fields Gson cannot match stay unset. An exception thrown
         * while parsing reaches the subscriber through onError.
         */
        override fun apply(result: BaseResult<JsonElement>): Single<BillRelsult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), BillRelsult::class.java))
        }
    }

    private object BillDetailMapper : Function<BaseResult<JsonElement>, Single<BillRelsult>> {
        override fun apply(result: BaseResult<JsonElement>): Single<BillRelsult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), BillRelsult::class.java))

        }
    }

    private object BillFlowMapper : Function<BaseResult<JsonElement>, Single<BillRelsult>> {
        override fun apply(result: BaseResult<JsonElement>): Single<BillRelsult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), BillRelsult::class.java))
        }
    }

    private object IncomeRecordMapper : Function<BaseResult<JsonElement>, Single<IncomeResult>> {
        override fun apply(result: BaseResult<JsonElement>): Single<IncomeResult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), IncomeResult::class.java))
        }
    }

    private object BillSummaryMapper : Function<BaseResult<JsonElement>, Single<BillRelsult>> {
        override fun apply(result: BaseResult<JsonElement>): Single<BillRelsult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), BillRelsult::class.java))
        }
    }

    private object IncomeSummaryMapper : Function<BaseResult<JsonElement>, Single<IncomeResult>> {
        override fun apply(result: BaseResult<JsonElement>): Single<IncomeResult> {
            return Single.just(Gson().fromJson(Gson().toJson(result), IncomeResult::class.java))
        }
    }

}
