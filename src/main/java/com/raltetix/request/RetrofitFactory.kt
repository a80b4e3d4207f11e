/*
 * Builds one shared Retrofit for the app's API, with Gson conversion and RxJava2 call adapters,
 * and turns JSON text or maps into request bodies. Every request goes through an interceptor that
 * adds a bearer Authorization header when a token exists.
 */
package com.raltetix.request

import com.google.gson.Gson
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.request.utils.HostApi
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor() {

    private val retrofit = Retrofit.Builder()
        .baseUrl(HostApi.DOMAIN_NAME)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = UserInfoManager.getToken()
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> createApi(clazz: Class<T>): T = retrofit.create(clazz)

    companion object {
        // lazy builds the single instance on the first getInstance call; the default lazy mode is
        // synchronized.
        private val factory by lazy { RetrofitFactory() }

        @JvmStatic
        fun getInstance(): RetrofitFactory = factory

        fun conversionBody(json: String): RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        fun conversionBody(params: Map<String, Any>): RequestBody = conversionBody(Gson().toJson(params))
    }
}
