package com.bytedance.ttgame.framework.module.spi

import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the game SDK framework's service registry: the host registers each service under
 * its interface, and modules look them up.
 */
object ModuleManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerService(service: Class<T>, impl: T) {
        services[service] = impl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(service: Class<T>): T? = services[service] as T?
}
