/*
 * Each key maps to a file of the same name, so a key must be a valid file name; instances all
 * point at one folder and hold no other state, so any instance reads what another wrote.
 */
package com.raltetix.core.commonutils

import com.raltetix.core.app.BaseApplication
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 轻量缓存：每个 key 一个文件，值以 Java 序列化保存在应用的缓存目录中
 */
class ACache {
    /**
     * Needs BaseApplication.instance set by onCreate, or the lateinit read throws.
     */
    private val dir = File(BaseApplication.instance.cacheDir, "ACache").apply { mkdirs() }

    fun put(key: String, value: Serializable) {
        ObjectOutputStream(File(dir, key).outputStream()).use { it.writeObject(value) }
    }

    fun getAsObject(key: String): Any? {
        val file = File(dir, key)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            LogUtils.e("ACache", "read $key: $e")
            null
        }
    }

    fun getString(key: String): String? = getAsObject(key) as? String

    /**
     * A missing value, or one of another type, falls back to default.
     */
    fun getInt(key: String, default: Int): Int = getAsObject(key) as? Int ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = getAsObject(key) as? Boolean ?: default
}
