/*
 * Logs each HTTP response's status code, message, protocol and, when it has a typed body, that
 * body's text, then returns an equivalent response to the rest of the chain.
 */
package com.bratevo.net.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ResponseLogInterceptor: Interceptor {
    var  TAG: String =ResponseLogInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        var  response= chain.proceed(chain.request())
        Log.d(TAG, "code     =  : "+response.code())
        Log.d(TAG, "message  =  : "+response.message())
        Log.d(TAG, "protocol =  : "+response.protocol())
        // Bodies with no content type pass through untouched and unlogged.
        if(response.body()!=null&&response.body()?.contentType()!=null){
            var  mediaType= response.body()!!.contentType()
            // The whole body is read into memory here, so a large payload is held in full before
            // the caller sees it.
            var string= response.body()!!.string()
            Log.d(TAG, "mediaType =  :  "+mediaType)
            Log.d(TAG, "string    =  : "+string)
            //这里还需要返回一个新创建的response,因为string()被调用了一次后会自动关闭
            var newResponse= ResponseBody.create(mediaType,string)
            response=response.newBuilder().body(newResponse).build()
        }
        return response

    }
}
