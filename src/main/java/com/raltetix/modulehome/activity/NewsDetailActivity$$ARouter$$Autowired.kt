/*
 * Copies the "id" and "type" int extras from the launching Intent into a NewsDetailActivity's
 * public fields when ARouter injection runs.
 */
package com.raltetix.modulehome.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as NewsDetailActivity
        // The field's current value is the default, so a missing extra leaves it unchanged.
        substitute.id = substitute.getIntent().getIntExtra("id", substitute.id)
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type)
    }
}
