/*
 * Copies the "id" int and "isContainClassify" boolean extras from a ZhuantiNewsActivity's launch
 * intent into its fields. When an extra is absent, the field keeps its current value, 0 and false
 * after construction.
 */
package com.raltetix.modulehome.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ZhuantiNewsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as ZhuantiNewsActivity
        substitute.id = substitute.intent.getIntExtra("id",substitute.id)
        substitute.isContainClassify = substitute.intent.getBooleanExtra("isContainClassify",substitute.isContainClassify)
    }

}
