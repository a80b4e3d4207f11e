/*
 * Lazily creates one instance per service class through its no-argument constructor and caches it
 * in a map.
 */
package com.raltetix.qcmedia.sdk

/**
 * SDK 入口：按类型取服务，每种服务一个实例
 */
object QCMedia {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> getService(service: Class<T>): T = service.cast(services.getOrPut(service) { service.getDeclaredConstructor().newInstance() })
}
