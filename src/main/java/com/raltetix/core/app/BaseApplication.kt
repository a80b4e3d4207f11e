package com.raltetix.core.app

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts

/**
 * Also the owner of the app-wide view models (BaseMVVMActivity.globalViewModel).
 */
class BaseApplication : Application(), ViewModelStoreOwner {
    private val store = ViewModelStore()

    override fun getViewModelStore() = store

    override fun onCreate() {
        super.onCreate()
        instance = this
        initRouter()
    }

    /**
     * ARouter finds the generated route classes by scanning the dex files, which a JVM host doesn't have;
     * it reads them from its route cache instead when the cache is of this version, so the cache is filled
     * with the app's own classes and those arouter-api ships.
     */
    private fun initRouter() {
        val prefix = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR
        val routes = listOf(Consts.SUFFIX_ROOT, Consts.SUFFIX_PROVIDERS).flatMap { suffix ->
            listOf("app", "arouterapi").map { module -> prefix + suffix + Consts.SEPARATOR + module }
        }
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, routes.toSet())
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
            .commit()
        ARouter.init(this)
    }

    companion object {
        lateinit var instance: BaseApplication
    }
}
