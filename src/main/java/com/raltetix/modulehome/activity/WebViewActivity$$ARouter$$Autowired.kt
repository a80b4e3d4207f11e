/*
 * Copies the "INTENT_PAGE_URL" string extra from a WebViewActivity's launch intent into its url
 * field. Any other target type fails the cast with a ClassCastException.
 */
package com.raltetix.modulehome.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as WebViewActivity
        substitute.url = substitute.intent.getStringExtra("INTENT_PAGE_URL")
    }

}
