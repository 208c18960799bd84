/*
 * Runs the clipboard check when the app comes to the foreground and reports its outcome.
 * checkAndDistributeClipboard posts a task on the DeepLinkApi handler. The task reads the
 * clipboard once through ClipboardDeepLinkManager, which fills a fresh ClipboardContext. It passes
 * that ClipData to each registered observer and then to each handler of the manager.
 * reportClipboard turns a context and clip into the clipboard_upload event.
 */
package app.optional.deeplink;

import android.content.ClipData;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.interfaces.AbstractClipboardObserver;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The foreground clipboard check: one read handed to each observer and each handler, and the
 * clipboard_upload report.
 */
public class ClipboardWatcher {
    /**
     * Copy-on-write, so an observer registered while the list is being iterated does not break the
     * loop.
     */
    private static final CopyOnWriteArrayList<AbstractClipboardObserver> observers = new CopyOnWriteArrayList<>();

    private ClipboardWatcher() {
    }

    public static void registerObserver(AbstractClipboardObserver observer) {
        // Null is ignored; the same observer added twice is notified twice.
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * After the depend's delay, on the main thread, reads the clipboard once; the scheme handler
     * looks for a deep link in it and the fission handler for an invite code.
     */
    public static void checkAndDistributeClipboard() {
        // The delay is read from the depend when the task is posted, not when it runs.
        DeepLinkApi.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardContext context = new ClipboardContext();
                // Taken before the read, so the handlers' durations include the read itself.
                long startTime = System.currentTimeMillis();
                try {
                    ClipData clipData = ClipboardDeepLinkManager.getInstance().readClipboard(context);
                    for (AbstractClipboardObserver observer : observers) {
                        observer.onClipboardRead(clipData);
                    }
                    for (DeepLinkHandler handler : ClipboardDeepLinkManager.getInstance().getHandlers().values()) {
                        handler.handleDelayed(context, startTime, clipData);
                    }
                } catch (Throwable e) {
                    // A throw from the read, from any observer or from any handler skips everyone
                    // after it. The clipboard result is then dispatched empty, with the context as
                    // filled so far.
                    DeepLinkDispatcher.dispatchClipboard(context, "", "", null);
                    e.printStackTrace();
                }
            }
        }, DeepLinkApi.getDeepLinkDepend().delayMillis());
    }

    public static void reportClipboard(ClipboardContext context, ClipData clipData, long duration) {
        JSONObject params = new JSONObject();
        // Each flag is sent as 1 or 0.
        JsonUtils.put(params, "service_available", context.isEnabled() ? 1 : 0);
        JsonUtils.put(params, "has_primary_clip", context.hasPrimaryClip() ? 1 : 0);
        JsonUtils.put(params, "has_text_clip", context.isAllowed() ? 1 : 0);
        // A null clip counts as 0 items.
        JsonUtils.put(params, "item_count", clipData == null ? 0 : clipData.getItemCount());
        JsonUtils.put(params, "duration", duration);
        AnalyticsUtils.onEvent(ZlinkEventKeys.CLIPBOARD_UPLOAD_EVENT, params);
    }
}
