/*
 * Builds and reads invite deep links whose zlink_data query parameter holds a JSON payload, and
 * passes the codes it finds to the handler registered under "fission" in ClipboardDeepLinkManager.
 * It also fetches and posts invite codes over HTTP against a base URL taken from
 * CallbackForFission, and keeps the user's own code and bind info in PrefsStore. Results go back
 * through the callback's two result methods on the main thread. Attribution is one-shot:
 * processAttribution sets a stored flag on its first run and ignores later payloads. Most methods
 * first ask PatchProxy whether a patched body replaces them and return that result if so.
 */
package app.optional.deeplink;

import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_10001;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_10003;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_12003;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_12004;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_FAILED;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_INVALID;
import static app.optional.deeplink.DeepLinkConstants.ERROR_CODE_SUCCESS;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteManager {
    /**
     * Passed to PatchProxy.proxy at the top of each patchable method so a registered patch can
     * take over that call.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static boolean enabled = false;

    private InviteManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call, giving a lazily created singleton without explicit locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;

        private InstanceHolder() {
        }

        private static InviteManager INSTANCE = new InviteManager();
    }

    public static InviteManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "be1c92c99ff7c7b7540bea5cd79efbfc");
        if (result.isSupported) {
            return (InviteManager) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Appends device_id and aid from the depend first, then each caller-supplied pair in map
     * order. A null builder makes this a no-op. Uri.Builder.appendQueryParameter adds rather than
     * replaces, so a key already in the URL appears twice.
     */
    private void appendCommonParams(Uri.Builder builder, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{builder, params}, this, patchRedirect, false, "db91333609d31d479a0344e1709d33b6").isSupported) {
            return;
        }
        if (builder == null) return;
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (null != depend) {
            builder.appendQueryParameter("device_id", depend.getDeviceId());
            builder.appendQueryParameter("aid", depend.getAppId());
        }
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A null or empty url is returned as is. If parsing throws, builder stays null,
     * appendCommonParams skips it and the original url is returned without the common params.
     */
    private String appendParamsToUrl(String url, Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, this, patchRedirect, false, "3f987bac6e419138f941bb46ca17c6c2");
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url)) return url;
        Uri.Builder builder = null;
        try {
            builder = Uri.parse(url).buildUpon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        appendCommonParams(builder, params);
        if (builder != null) {
            return builder.toString();
        }
        return url;
    }

    // 读取剪贴板内容并交给裂变处理器
    public void requestFission() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f25103f2103c6145ea8ef2365a3f175c").isSupported) {
            return;
        }
        DeepLinkHandler handler = ClipboardDeepLinkManager.getInstance().getHandler("fission");
        // With no fission handler registered the clipboard is not read at all.
        if (handler == null) {
            return;
        }
        ClipboardContext ctx = new ClipboardContext();
        ClipData clipData = ClipboardDeepLinkManager.getInstance().readClipboard(ctx);
        // The current time is passed as the timestamp, whereas handleFissionClip passes -1 for a
        // clip its caller already read.
        handler.handleDelayed(ctx, System.currentTimeMillis(), clipData);
    }

    /**
     * Takes a context and clip the caller already has, so no clipboard read happens here; -1 goes
     * where requestFission passes the current time.
     */
    public void handleFissionClip(ClipboardContext ctx, ClipData clipData) {
        if (PatchProxy.proxy(new Object[]{ctx, clipData}, this, patchRedirect, false, "97a4204a2b139530b0df7747d62c9f83").isSupported) {
            return;
        }
        DeepLinkHandler handler = ClipboardDeepLinkManager.getInstance().getHandler("fission");
        if (handler == null) {
            return;
        }
        handler.handleDelayed(ctx, -1, clipData);
    }

    // 构造带有 zlink_data 参数的链接，格式 {"ug_code":xxx，"extra":xxx}
    public String buildZlinkUrl(String url, String ugCode, Object extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, ugCode, extra}, this, patchRedirect, false, "1f9d4b32cd1cba5dd846c6ff8a3b8072");
        if (result.isSupported) {
            return (String) result.result;
        }
        // The code is stored as the user's own before the URL is checked, so it is saved even when
        // url is empty and the method returns early.
        saveSelfInvitationCode(ugCode);
        if (TextUtils.isEmpty(url)) return url;
        Uri.Builder builder = null;
        try {
            builder = Uri.parse(url).buildUpon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves builder null, and the input URL comes back without zlink_data.
        if (builder == null) {
            return url;
        }
        // JSONObject.put with a null value removes the key, so a null ugCode or extra is left out
        // of the payload. Example: ugCode "AB12" and extra "x" give
        // zlink_data={"ug_code":"AB12","extra":"x"}, which appendQueryParameter URL-encodes.
        JSONObject zlinkObject = new JSONObject();
        try {
            zlinkObject.put("ug_code", ugCode);
            zlinkObject.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.appendQueryParameter("zlink_data", zlinkObject.toString());
        return builder.toString();
    }

    /**
     * Falls back to the fixed default base URL when there is no callback or the callback returns
     * an empty one. The default ends in a slash, so callers append endpoint paths such as
     * share/get_invite_code directly.
     */
    private String getFissionBaseUrl(CallbackForFission fissionCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fissionCallback}, this, patchRedirect, false, "c94846b83c9c5ef23383bedbee6d3b68");
        if (result.isSupported) {
            return (String) result.result;
        }
        if (fissionCallback == null) {
            return "https://api.example/luckycat/share_api/v1/";
        }
        String baseUrl = fissionCallback.getRequestBaseUrlForFission();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://api.example/luckycat/share_api/v1/";
        }
        return baseUrl;
    }

    /**
     * Runs the GET on the calling thread and reports through notifyInvitationResult in every path
     * except the empty-base-URL return.
     */
    public void fetchInviteCode(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, "7f2bae526385c7ea982cd7531ba883e8").isSupported) {
            return;
        }
        String invitationCode = "";
        CallbackForFission fissionCallback = DeepLinkDependProvider.getCallbackForFission();
        // An empty token is replaced by the callback's access token. With no callback it stays
        // empty and is still sent as the luckycat-token header.
        if (TextUtils.isEmpty(token)) {
            token = fissionCallback != null ? fissionCallback.getAccessToken() : token;
        }
        String responseJson = null;
        try {
            String baseUrl = getFissionBaseUrl(fissionCallback);
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            baseUrl += "share/get_invite_code";
            INetwork network = ExecutorRegistry.get(INetwork.class);
            if (network != null) {
                Map<String, String> headers = new HashMap<>();
                headers.put("luckycat-token", token);
                // Only device_id and aid are added to the URL. The last argument is 100 * 1024 =
                // 102400.
                responseJson = network.get(appendParamsToUrl(baseUrl, null), headers, true, 100 * 1024);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(responseJson)) {
            notifyInvitationResult(ERROR_CODE_FAILED, "网络请求异常", invitationCode);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // A missing err_no defaults to 1 here, whereas postInviteCode falls back to
            // ERROR_CODE_FAILED.
            int errNo = jsonObject.optInt("err_no", 1);
            String errTips = jsonObject.optString("err_tips");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            invitationCode = dataObj != null ? dataObj.optString("invite_code") : invitationCode;

            // Without a data object the code stays empty. saveSelfInvitationCode ignores empty
            // codes, so a stored code survives, but the callback still receives errNo and errTips.
            saveSelfInvitationCode(invitationCode);
            notifyInvitationResult(errNo, errTips, invitationCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Only parse failures reach this branch. The code passed on is whatever was read
            // before the failure, usually still empty.
            notifyInvitationResult(ERROR_CODE_INVALID, "处理响应数据出错", invitationCode);
        }
    }

    /**
     * Empty or null codes are ignored, so they never overwrite a stored code.
     */
    public void saveSelfInvitationCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, "6f10fe7aca86dfdd6d8c3171b451e30a").isSupported) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (store == null) return;
        store.putString("self_invitation_code", code);
    }

    /**
     * Returns the stored inviter code unless it equals the user's own code, so a user is never
     * reported as invited by themselves. Both keys default to "", so when neither is stored they
     * match and null is returned. With only invitation_code "X" stored, "" differs from "X" and
     * "X" is returned.
     */
    public String getInvitationCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "039e0e3a087a17f1bb8a1b72bc556e8d");
        if (result.isSupported) {
            return (String) result.result;
        }
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (store == null) {
            return null;
        }
        String invitationCode = store.getString("invitation_code", "");
        String selfInvitationCode = store.getString("self_invitation_code", "");
        if (selfInvitationCode.equals(invitationCode)) {
            return null;
        } else {
            return invitationCode;
        }
    }

    /**
     * Unlike getInvitationCode, an absent value yields null rather than an empty string.
     */
    public String getSelfInvitationCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "33a7929c1c989ef2ac3e8292a53dce52");
        if (result.isSupported) {
            return (String) result.result;
        }
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (store == null) return null;
        return store.getString("self_invitation_code", null);
    }

    /**
     * Uses the callback's access token when token is empty, then passes both tokens to
     * saveFissionCode. secToken is forwarded unchanged, even when empty.
     */
    public void updateFissionToken(String token, String secToken) {
        if (PatchProxy.proxy(new Object[]{token, secToken}, this, patchRedirect, false, "d45d18cc73b4c348eb42f3a24a2c2339").isSupported) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            CallbackForFission fissionCallback = DeepLinkDependProvider.getCallbackForFission();
            token = fissionCallback != null ? fissionCallback.getAccessToken() : token;
        }
        ClipboardDeepLinkManager.getInstance().saveFissionCode(token, secToken);
    }

    /**
     * Posts {"invite_code":...} to share/post_invite_code on the calling thread and reports
     * through notifyCheckFissionResult. Unlike fetchInviteCode, an empty token is sent as is,
     * without falling back to the callback's token.
     */
    public void postInviteCode(String token, String inviteCode) {
        if (PatchProxy.proxy(new Object[]{token, inviteCode}, this, patchRedirect, false, "da29f9eaa9280dfbaee683ec4bab3f59").isSupported) {
            return;
        }
        String invitationCode = "";
        Map<String, String> headers = new HashMap<>();
        headers.put("luckycat-token", token);
        String baseUrl = getFissionBaseUrl(DeepLinkDependProvider.getCallbackForFission());
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        baseUrl += "share/post_invite_code";
        baseUrl = appendParamsToUrl(baseUrl, null);
        JSONObject obj = new JSONObject();
        JsonUtils.put(obj, "invite_code", inviteCode);
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] body = obj.toString().getBytes();
        String response = NetworkClient.getInstance().post(baseUrl, headers, body);
        if (TextUtils.isEmpty(response)) {
            notifyCheckFissionResult(ERROR_CODE_FAILED, "网络请求异常", invitationCode);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int errNo = jsonObject.optInt("err_no", ERROR_CODE_FAILED);
            String errTips = jsonObject.optString("err_tips");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // The bind info is data.extra. With no data object it is null, and the callback
            // receives null.
            invitationCode = dataObj != null ? dataObj.optString("extra") : null;
            notifyCheckFissionResult(errNo, errTips, invitationCode);
            // Runs only on success with a non-empty extra. The matching clipboard content is
            // cleared before the handler's fields are reset, because clearMatchingClip needs
            // getText and getClipData, which the following setters null out.
            if (errNo == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(invitationCode)) {
                PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
                if (store != null) {
                    store.putString("fission_bind_info", invitationCode);
                }
                ClipboardDeepLinkManager deepLinkManager = ClipboardDeepLinkManager.getInstance();
                // The cast assumes the "fission" handler is a FissionDeepLinkHandler. Any other
                // type throws ClassCastException, which the catch below reports as an invalid
                // response.
                FissionDeepLinkHandler fissionHandler = (FissionDeepLinkHandler) deepLinkManager.getHandler("fission");
                if (fissionHandler != null) {
                    deepLinkManager.clearMatchingClip(fissionHandler.getText(), fissionHandler.getClipData());
                    fissionHandler.setText(null);
                    fissionHandler.resetCode(null);
                    fissionHandler.setUri(null);
                    fissionHandler.setUgCode(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            notifyCheckFissionResult(ERROR_CODE_INVALID, "处理响应数据出错", invitationCode);
        }
    }

    /**
     * zlink_data on the intent's data URI wins. Otherwise the URI carried in the scheme query
     * parameter is parsed and its own zlink_data is used. A null intent, a null data URI, or a
     * missing scheme returns without any callback.
     */
    public void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "a18860037c110c9f715f49e86e72054b").isSupported) {
            return;
        }
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String zlinkData = uri.getQueryParameter("zlink_data");
        if (!TextUtils.isEmpty(zlinkData)) {
            handleZlinkData(zlinkData);
            return;
        }
        String open_url = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("zlink"))) {
            open_url = uri.getQueryParameter("zlink_data");
        }
        if (!TextUtils.isEmpty(open_url)) {
            zlinkData = open_url;
        } else {
            // 从 scheme 参数携带的链接中读取 zlink_data
            String scheme = uri.getQueryParameter("scheme");
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            // Uri.parse does not validate its input, so a malformed scheme value just yields no
            // zlink_data, and handleZlinkData then drops the empty string.
            uri = Uri.parse(scheme);
            zlinkData = uri.getQueryParameter("zlink_data");
        }
        handleZlinkData(zlinkData);
    }

    private void handleZlinkData(String zlinkData) {
        if (PatchProxy.proxy(new Object[]{zlinkData}, this, patchRedirect, false, "1a6e99aba42f188187997d46d66592e4").isSupported) {
            return;
        }
        // Empty data is dropped before any thread switch. Off the main thread, processing runs
        // inline on the caller's thread.
        if (TextUtils.isEmpty(zlinkData)) {
            return;
        }
        // 主线程上转到后台线程处理
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.runOnBackground(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b608a19853043fc3b4e29dc2790f73a5").isSupported) {
                        return;
                    }
                    processZlinkData(zlinkData);
                }
            });
        } else {
            processZlinkData(zlinkData);
        }
    }

    private void processZlinkData(String zlinkData) {
        if (PatchProxy.proxy(new Object[]{zlinkData}, this, patchRedirect, false, "1ef72e864ccbfd8c63f1834571f89509").isSupported) {
            return;
        }
        if (TextUtils.isEmpty(zlinkData)) {
            return;
        }
        // The ug code is extracted and saved through the handler, even when empty, before the
        // emptiness check. Attribution then runs with no clip and empty text, so it never clears a
        // clipboard entry.
        ClipboardDeepLinkManager linkManager = ClipboardDeepLinkManager.getInstance();
        if (linkManager == null) return;
        DeepLinkHandler handler = linkManager.getHandler("fission");
        if (handler == null) {
            // 未注册裂变的handler。
            return;
        }
        String invitationCode = ((FissionDeepLinkHandler) handler).parseUgCode(zlinkData);
        ((FissionDeepLinkHandler) handler).saveInvitationCode(invitationCode);
        if (TextUtils.isEmpty(invitationCode)) {
            return;
        }
        // A JSON parse failure leaves jsonObject null, and processAttribution returns at once.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(zlinkData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        processAttribution(null, "", jsonObject);
    }

    private boolean isValidErrorCode(int errCode) {
        return errCode == ERROR_CODE_10001 || errCode == ERROR_CODE_10003 || errCode == ERROR_CODE_SUCCESS;
    }

    /**
     * Accepts the same three codes as isValidErrorCode plus ERROR_CODE_12003 and ERROR_CODE_12004.
     */
    private boolean isFissionSuccessCode(int errCode) {
        return errCode == ERROR_CODE_10001 || errCode == ERROR_CODE_10003 || errCode == ERROR_CODE_SUCCESS || errCode == ERROR_CODE_12003 || errCode == ERROR_CODE_12004;
    }

    /**
     * Reduces errNo to a success flag (errNo == ERROR_CODE_SUCCESS). If already on the main thread
     * it calls the callback inline; otherwise it posts a task, so the callback can run after this
     * method returns. With no callback registered at call time nothing is sent.
     */
    public void notifyInvitationResult(int errNo, String errTips, String invitationCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errNo), errTips, invitationCode}, this, patchRedirect, false, "280b494c8a0a8bcddba292d5216f3da4").isSupported) {
            return;
        }
        CallbackForFission fissionCallback = DeepLinkDependProvider.getCallbackForFission();
        if (fissionCallback == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            fissionCallback.onResultForInvitationCode(errNo == ERROR_CODE_SUCCESS, errTips, invitationCode);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1382e7169e14987c5fb3e9e948ea4ed1").isSupported) {
                        return;
                    }
                    fissionCallback.onResultForInvitationCode(errNo == ERROR_CODE_SUCCESS, errTips, invitationCode);
                }
            });
        }
    }

    /**
     * Same delivery rules as notifyInvitationResult, but calls onResultForCheckFission;
     * postInviteCode is its caller here.
     */
    public void notifyCheckFissionResult(int errNo, String errTips, String invitationCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errNo), errTips, invitationCode}, this, patchRedirect, false, "4029d23344a3c16b664109b4c7c0f673").isSupported) {
            return;
        }
        CallbackForFission fissionCallback = DeepLinkDependProvider.getCallbackForFission();
        if (fissionCallback == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            fissionCallback.onResultForCheckFission(errNo == ERROR_CODE_SUCCESS, errTips, invitationCode);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fbe47b2b0dca4e82557a6544b749daaf").isSupported) {
                        return;
                    }
                    fissionCallback.onResultForCheckFission(errNo == ERROR_CODE_SUCCESS, errTips, invitationCode);
                }
            });
        }
    }

    /**
     * Passes the payload to the depend's processCustomParameter only when it has a ug_code that
     * differs from the user's own code and attrition_flag is not yet set. On the main thread the
     * steps run inline; otherwise they are posted there. The flag is then set whatever the result,
     * and the clip is cleared only when the depend reports it handled and text is non-empty.
     */
    public void processAttribution(ClipData clipData, String text, JSONObject zlinkData) {
        if (PatchProxy.proxy(new Object[]{clipData, text, zlinkData}, this, patchRedirect, false, "2a381f8453ba2f0acd36ad5bdffb3a3d").isSupported) {
            return;
        }
        if (zlinkData == null) {
            return;
        }

        String ugCode = zlinkData.optString("ug_code");
        if (TextUtils.isEmpty(ugCode)) {
            return;
        }
        String selfCode = getSelfInvitationCode();
        // A link carrying the user's own code does not count as an invite and does not consume the
        // attribution flag.
        if (!TextUtils.isEmpty(selfCode) && selfCode.equals(ugCode)) {
            return;
        }

        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (null == depend) {
            return;
        }
        final PrefsStore prefsStore = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (prefsStore == null) {
            return;
        }

        // Once attrition_flag is true it is never reset here, so only the first qualifying payload
        // is passed on.
        if (prefsStore.getBooleanWithDefault("attrition_flag", false)) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            boolean handled = depend.processCustomParameter(zlinkData);
            // 无论处理结果如何都会消耗归因机会
            prefsStore.putBoolean("attrition_flag", true);
            if (handled && !TextUtils.isEmpty(text)) {
                // 归因成功后需要删除目前的文本（如果存在）
                ClipboardDeepLinkManager.getInstance().clearMatchingClip(text, clipData);
            }
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7a2079c861a78812f815bec2fe3f45c8").isSupported) {
                        return;
                    }
                    boolean handled = depend.processCustomParameter(zlinkData);
                    // 无论处理结果如何都会消耗归因机会
                    prefsStore.putBoolean("attrition_flag", true);
                    if (handled && !TextUtils.isEmpty(text)) {
                        // 归因成功后需要删除目前的文本（如果存在）
                        ClipboardDeepLinkManager.getInstance().clearMatchingClip(text, clipData);
                    }
                }
            });
        }
    }
}
