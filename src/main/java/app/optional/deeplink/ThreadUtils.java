/*
 * Offers static helpers that check for the main thread and post work to the main thread or to a
 * background executor. runOnMainThread prefers the DeepLinkApi handler and builds a main-looper
 * Handler when that is null. runOnBackground hands work to the IExecutor that ExecutorRegistry
 * returns. Both helpers ignore a null runnable.
 */
package app.optional.deeplink;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 线程工具类
 */
public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ThreadUtils(){
    }

    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "dda482f9c421ece7a8c5bc116611e26b");
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // myLooper returns null on a thread with no looper, so such threads count as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * post 到主线程 Handler 执行
     */
    public static void runOnMainThread(final Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeQuickRedirect, true,
                "8d365358e907e399a3f09ef1bf6bca81").isSupported) {
            return;
        }
        if(null == r) {
            return;
        }

        Handler mainHandler = DeepLinkApi.getHandler();
        if (mainHandler == null) {
            //DeepLinkApi 的 Handler 为 null 时构造一个主线程 Handler
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // post always queues the runnable, even when the caller is already on the main thread, so
        // r runs later rather than inline.
        mainHandler.post(r);
    }

    /**
     * post runnable 到 后台线程
     */
    public static void runOnBackground(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true,
                "07aafeaa553de5ae7bdcfa829a9db4ee").isSupported) {
            return;
        }
        if(null == runnable) {
            return;
        }

        IExecutor iExecutor = ExecutorRegistry.get(IExecutor.class);
        try {
            // With no executor registered, the runnable is dropped silently. Exceptions thrown by
            // execute itself are caught and printed, but exceptions thrown later inside the
            // runnable are not caught here.
            if (iExecutor != null) {
                iExecutor.execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
