/*
 * Sends deep-link SDK events (register, clipboard, zlink parsing, fingerprint, background upload)
 * to a MonitorClient under one fixed app id. init() runs start() on a background thread. start()
 * reads device and app data from the IDeepLinkDepend, sets up the client, and flushes any events
 * queued before then. The public report methods add shared fields and pass through the
 * synchronized report(). report() queues each event in pendingEvents while the started flag is
 * false, and sends it once the flag is true. The flag and the queue are static, so one client
 * serves every caller in the process.
 */
package app.optional.deeplink;

import android.app.Application;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.base.MonitorClient;
import app.base.MonitorConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeepLinkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every MonitorClient call here uses this one id, so URL setup, init and the client lookup in
     * report() all address the same client entry.
     */
    private final static String monitorAppId = "3358";
    /**
     * Set only by start() and never reset; report() reads it to choose between queuing an event
     * and sending it.
     */
    private static AtomicBoolean started = new AtomicBoolean(false);

    // events reported before start() finished, flushed once the monitor is ready
    private static CopyOnWriteArrayList<ZlinkPayload> pendingEvents = new CopyOnWriteArrayList<>();

    private DeepLinkMonitor() {
    }

    /**
     * The caller returns at once while setup runs on a background thread. Like every method here,
     * it first asks PatchProxy and returns early when the result is marked supported.
     */
    public static void init(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, "2f462a8947d9485ccdbc1fda6434c504").isSupported) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7b5aad4b3e35241e239ccb0ca59ba768").isSupported) {
                    return;
                }
                DeepLinkMonitor.start(application);
            }
        });
    }

    /**
     * Synchronized on the class, the same lock report() takes. With no depend yet, it returns
     * before touching the flag, so queued events keep waiting and a later call can still
     * initialise. After the first successful compareAndSet, every later call returns at once.
     */
    public static synchronized void start(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, "62204adffd1415bd13c18316515c37d6").isSupported) {
            return;
        }
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (depend == null) {
            return;
        }
        if (!started.compareAndSet(false, true)) {
            return;
        }
        String deviceId = depend.getDeviceId();
        String appId = depend.getAppId();
        String appVersion = depend.getAppVersion();
        String updateVersionCode = depend.getUpdateVersionCode();
        List<String> monitorConfigUrl = depend.getMonitorConfigUrl();
        List<String> monitorReportUrl = depend.getMonitorReportUrl();
        // The device, host app and version values are read from the depend once, here, and passed
        // to MonitorClient.init as its header.
        JSONObject header = new JSONObject();
        JsonUtils.put(header, "device_id", deviceId);
        JsonUtils.put(header, "host_aid", appId);
        JsonUtils.put(header, "sdk_version", "0.0.0.3-rc.14");
        JsonUtils.put(header, "app_version", appVersion);
        JsonUtils.put(header, "update_version_code", updateVersionCode);
        MonitorConfig.RequestParams params = new MonitorConfig.RequestParams() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getReportUrl() {
                return null;
            }

            // No extra request headers are supplied: an empty map, unless the proxy returns one.
            @Override
            public Map<String, String> getHeaders() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "ddf20430d1871d2ef1c63c27ccea6459");
                if (result.isSupported) {
                    return (Map) result.result;
                }
                return new HashMap<>();
            }
        };
        // Both URL lists are registered for the same id before init, so the client has them when
        // it starts.
        MonitorClient.setMonitorConfigUrls(monitorAppId, monitorConfigUrl);
        MonitorClient.setMonitorReportUrls(monitorAppId, monitorReportUrl);
        MonitorClient.init(application, monitorAppId, header, params);
        // The flush comes only after the client is initialised, so replayed events reach a ready
        // client. The replay runs on another thread and goes through report(), which waits for
        // this lock to be released.
        flushPending(pendingEvents);
    }

    /**
     * Writes sdk_version and, when a depend exists, app_id straight into the given object, so the
     * caller's JSONObject is changed in place.
     */
    private static void addCommonParams(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, "26e11d9d17716f0903d22efbb9c3f5c0").isSupported) {
            return;
        }
        JsonUtils.put(params, "sdk_version", "0.0.0.3-rc.14");
        if (DeepLinkDependProvider.getDepend() != null) {
            JsonUtils.put(params, "app_id", DeepLinkDependProvider.getDepend().getAppId());
        }
    }

    private static void flushPending(final CopyOnWriteArrayList<ZlinkPayload> events) {
        if (PatchProxy.proxy(new Object[]{events}, null, changeQuickRedirect, true, "c0f2630673b557e53608132dfc49ecd3").isSupported) {
            return;
        }
        // Skips starting a background task when nothing was queued before start().
        if (CollectionUtils.isEmpty(events)) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c6d7c7abdd826796579b795d9492505c").isSupported) {
                    return;
                }
                // A CopyOnWriteArrayList iterator walks a snapshot, so this loop is not disturbed
                // by concurrent changes. Each still-valid entry is sent through report(), which
                // now sends directly because the flag is set. The entry is then marked invalid, so
                // it is not sent twice even if it stays in the list.
                Iterator<ZlinkPayload> it = events.iterator();
                while (it.hasNext()) {
                    ZlinkPayload next = it.next();
                    if (next != null && next.isValid()) {
                        DeepLinkMonitor.report(next.getCode(), next.getType(), next.getExtra(), next.getData());
                        next.setValid(false);
                    }
                }
                // Empties the shared queue after one pass. report() adds nothing once start() has
                // set the flag, so the snapshot holds every queued event.
                events.clear();
            }
        });
    }

    /**
     * Before start() has set the flag, events are buffered instead of dropped. After that, the
     * main process reports directly and other processes hand the event to the depend. start()
     * holds the same lock, so an event is either queued before the flag is set or reported after
     * the client is initialised.
     */
    private static synchronized void report(String serviceName, int status, JSONObject duration, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{serviceName, Integer.valueOf(status), duration, extra}, null, changeQuickRedirect, true,
                "546c6c894b987b28be6597fa8370f317").isSupported) {
            return;
        }
        if (started.get()) {
            if (AppUtils.isMainProcess(DeepLinkApi.getApplication())) {
                MonitorClient.getClient(monitorAppId).report(serviceName, status, duration, extra);
            } else {
                IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
                if (depend != null) {
                    depend.monitorStatusAndDuration(serviceName, status, duration, extra);
                }
            }
        } else {
            pendingEvents.add(new ZlinkPayload(serviceName, status, duration, extra, true));
        }
    }

    /**
     * Returns without sending or queuing anything when there is no depend, so such events are lost
     * rather than buffered. Otherwise it measures elapsed milliseconds: startTime 1000 with the
     * clock at 1450 gives total_duration 450. The shared fields are added to extra before the call
     * to report().
     */
    private static void reportWithDuration(String serviceName, int status, JSONObject extra, long startTime) {
        if (PatchProxy.proxy(new Object[]{serviceName, Integer.valueOf(status), extra, Long.valueOf(startTime)}, null, changeQuickRedirect, true,
                "daefdd7c951cb11d5ba1a4c57b68d511").isSupported) {
            return;
        }
        if (DeepLinkDependProvider.getDepend() == null) {
            return;
        }
        JSONObject duration = new JSONObject();
        JsonUtils.put(duration, "total_duration", System.currentTimeMillis() - startTime);
        addCommonParams(extra);
        report(serviceName, status, duration, extra);
    }

    /**
     * The four timed reporters differ only in the service name they pass. startTime must be a
     * System.currentTimeMillis() reading taken when the operation began.
     */
    public static void reportRegister(int status, JSONObject extra, long startTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), extra, Long.valueOf(startTime)}, null, changeQuickRedirect, true,
                "696d14bbb4efe732a5fdc0fb85acbd9d").isSupported) {
            return;
        }
        reportWithDuration("ug_deeplink_register", status, extra, startTime);
    }

    public static void reportClipboard(int status, JSONObject extra, long startTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), extra, Long.valueOf(startTime)}, null, changeQuickRedirect, true,
                "345a267b40700eed5b62368489b9b6d7").isSupported) {
            return;
        }
        reportWithDuration("ug_deeplink_clipboard", status, extra, startTime);
    }

    public static void reportParseZlink(int status, JSONObject extra, long startTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), extra, Long.valueOf(startTime)}, null, changeQuickRedirect, true,
                "51889946e558ab84f81c9bde53943c25").isSupported) {
            return;
        }
        reportWithDuration("ug_deeplink_parse_zlink", status, extra, startTime);
    }

    public static void reportFingerprint(int status, JSONObject extra, long startTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), extra, Long.valueOf(startTime)}, null, changeQuickRedirect, true,
                "49fb699c54bfd855222b2c66b5508384").isSupported) {
            return;
        }
        reportWithDuration("ug_deeplink_fingerprint", status, extra, startTime);
    }

    /**
     * No duration is computed here. The caller's JSON goes in report()'s duration position, a
     * fresh object with sdk_version and app_id goes in its extra position, and the status is
     * always 1.
     */
    public static void reportBackgroundUpload(JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, "0e36276ebfaa65879daa32c30f83c4cc").isSupported) {
            return;
        }
        if (DeepLinkDependProvider.getDepend() == null) {
            return;
        }
        JSONObject commonParams = new JSONObject();
        addCommonParams(commonParams);
        report("ug_deeplink_background_upload", 1, extra, commonParams);
    }
}
