/*
 * Starts the deep link module under Robolectric the way the game framework does, then drives it
 * like a game would. startModule puts the host's services into ModuleManager before calling
 * Lifecycle.onInit, and afterwards reads the service back from the same registry. run() starts the
 * server described by example/server.json and loads the module config. It then registers a
 * printing DeeplinkCallback, optionally fills the clipboard, and waits for the settings fetch.
 * Last, it starts an activity, optionally feeds a link as a new intent, and lets the looper run so
 * that delayed work can finish.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.deeplink.DeeplinkService;
import com.bytedance.ttgame.module.deeplink.Lifecycle;
import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;

import app.optional.deeplink.AppUtils;
import game.base.ModuleContext;
import standin.StandInServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the deep link module the way the game SDK framework does, under Robolectric (the Android
 * host), then acts as the game: prints what the module hands back, puts the given text on the
 * clipboard, brings an activity to the foreground and opens the given link.
 * <p>
 * mvn -Pexample test [-Dclip=TEXT] [-Dlink=URL] [-Dconfig=FILE] [-Dport=8765]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Returned by the host's getDeviceId, so the module reports this id as the device.
     */
    public static final String DEVICE_ID = "device-1";

    /**
     * The framework's part: registers the module and the host's services, and starts the module
     * with an SdkConfig holding the raw config.
     */
    public static IDeeplinkService startModule(JSONObject rawConfig, String accessToken) {
        Application application = RuntimeEnvironment.getApplication();
        // The config object is shared: getSdkConfig hands back this instance, and the
        // ModuleContext gets it too.
        SdkConfig sdkConfig = new SdkConfig("100001", rawConfig);
        ModuleManager.INSTANCE.registerService(IDeeplinkService.class, new DeeplinkService());
        ModuleManager.INSTANCE.registerService(IMainInternalService.class, new IMainInternalService() {
            @Override
            public SdkConfig getSdkConfig() {
                return sdkConfig;
            }

            @Override
            public String getDeviceId() {
                return DEVICE_ID;
            }
        });
        // IGameSdkConfigService is used as a lambda, so its one method answers with the access
        // token passed in.
        ModuleManager.INSTANCE.registerService(IGameSdkConfigService.class, () -> accessToken);
        // Monitor entries go to Log.i; with ShadowLog.stream set in run() they print to stdout.
        ModuleManager.INSTANCE.registerService(ISdkMonitorLogService.class, (service, status, duration, extra) ->
                Log.i("SdkMonitorLog", service + " status=" + status + " " + duration + " " + extra));
        // Each base URL asked for gets a new IRetrofitService.Retrofit.
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, baseUrl -> new IRetrofitService.Retrofit());
        // Every registration comes before onInit, so any lookup the module makes while it
        // initialises finds the host's services already there.
        new Lifecycle().onInit(new ModuleContext(application, sdkConfig));
        return ModuleManager.INSTANCE.getService(IDeeplinkService.class);
    }

    /**
     * Runs the main looper, and its clock, until the condition holds or 10 s have passed.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once. Each round advances the main looper's clock by 50 ms and sleeps 50 ms of real
        // time, so background threads also progress: 200 rounds × 50 ms = 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // This is false only when the 10 s ran out before the condition held.
        return condition.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the module's, to stdout.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer(new JSONObject(new String(Files.readAllBytes(Paths.get("example/server.json")))));
        // The port comes from -Dport, defaulting to 8765; the value start returns is printed.
        System.out.println("stand-in server at " + server.start(Integer.getInteger("port", 8765)));
        String config = new String(Files.readAllBytes(Paths.get(System.getProperty("config", "example/config.json"))));
        IDeeplinkService service = startModule(new JSONObject(config), "token-of-the-player");
        // The callback is registered before the clipboard is filled and before the activity
        // starts, so results found after that reach the printing callback.
        service.initDeeplinkCallback(new DeeplinkCallback() {
            @Override
            public void dealWithClipboard(boolean enabled, String link) {
                System.out.println("game: dealWithClipboard(" + enabled + ", " + link + ")");
            }

            @Override
            public void dealWithSchema(String scheme) {
                System.out.println("game: dealWithSchema(" + scheme + ")");
            }
        });
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = System.getProperty("clip", "");
        // An empty or absent -Dclip leaves the clipboard as it is.
        if (!clip.isEmpty()) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", clip));
        }
        // The flag flips after the settings request ends, whether it succeeded or failed; the
        // result of await is ignored, so the run goes on after 10 s either way.
        await(AppUtils::isSettingsReturned);
        // setup() takes the activity through create, start and resume, so a registered lifecycle
        // callback sees its onActivityStarted.
        Robolectric.buildActivity(Activity.class).setup();
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            // The link is wrapped in an ACTION_VIEW intent, as the system would deliver it.
            service.parseNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        // The condition never holds, so this always runs the full 10 s and lets delayed posts and
        // background work finish.
        await(() -> false);
        // Prints the clip after the module has run, to show whether it changed.
        System.out.println("clipboard now: " + clipboard.getPrimaryClip());
        server.stop();
    }
}
