/*
 * Supplies the API base URL, the socket URL and the privacy page URL; a system property or the
 * debug flag picks the base URL.
 */
package com.raltetix.request.utils

class HostApi {

    companion object{
        var isDebug: Boolean = false
        /** 服务器地址的设置项（系统属性），设置时取代下面的地址 */
        const val BASE_URL_PROPERTY = "api.base.url"
        /**
         * These values are computed once, when the companion initializes, so isDebug must be set
         * before first use. A set property overrides isDebug here.
         */
        val DOMAIN_NAME = System.getProperty(BASE_URL_PROPERTY) ?: if (isDebug) "http://203.0.113.10:9060/" else "https://api.newsapp.example/";
        val SOCKET_NAME = if (isDebug) "ws://203.0.113.10:9060/" else "wss://api.newsapp.example/";

        val privacyAgreement="${DOMAIN_NAME}pages/PrivacyPolicy.html"

        const val PATH = ""
    }
}
