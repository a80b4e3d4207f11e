package com.raltetix.request.utils

class HostApi {

    companion object{
        var isDebug: Boolean = false
        /**
         * Evaluated once at class initialization, so assigning isDebug afterwards leaves both URLs
         * unchanged.
         */
        val DOMAIN_NAME = if (isDebug) "http://203.0.113.10:9060/" else "https://api.newsapp.example/";
        val SOCKET_NAME = if (isDebug) "ws://203.0.113.10:9060/" else "wss://api.newsapp.example/";

        val privacyAgreement="${DOMAIN_NAME}pages/PrivacyPolicy.html"

        const val PATH = ""
    }
}
