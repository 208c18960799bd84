/*
 * Module lifecycle hook that, on init, saves the given context in a shared static field and passes
 * its application context and config to the deeplink service, unless a patch handles the call
 * first.
 */
package com.bytedance.ttgame.module.deeplink

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import game.base.ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static and mutable; stays null until onInit runs unpatched.
         */
        @JvmField
        var moduleContext: ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(arrayOf<Any?>(subModuleContext), this, changeQuickRedirect, false,
                "c5129e28febddfdabf4fa506e3e49cff").isSupported) {
            // A handled patch skips the whole body, leaving moduleContext unchanged.
            return
        }
        // Set before the service call, so it stays assigned even if that call throws.
        moduleContext = subModuleContext

        (ModuleManager.getService(IDeeplinkService::class.java) as DeeplinkService)
            .onInit(subModuleContext.appContext as Application, subModuleContext.config)
    }
}
