package standin;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the module's servers, none of which can be had here: one HTTP server on this
 * machine's loopback address. Each answer is computed from the request and the spec it was
 * started with: {"settings": {...}, "clicks": {device id: scheme}, "links": {path: scheme}}.
 * <ul>
 * <li>/ (the SDK settings): {"data": settings}</li>
 * <li>/api/get_deeplink_data: the scheme of the click recorded for the requesting device (did)</li>
 * <li>.../share/get_invite_code: one invite code per luckycat-token</li>
 * <li>.../share/post_invite_code: binds a code it issued to another token, once per token</li>
 * <li>.../store_referrer: takes a store referrer upload</li>
 * <li>any path in links: 302 to a Location whose scheme parameter is that link's scheme</li>
 * </ul>
 * start() points the network stand-in (setting deeplink.server) at it.
 */
public class StandInServer {
    private final JSONObject spec;
    private final Map<String, String> codesByToken = new HashMap<>();
    private final Map<String, String> boundCodes = new HashMap<>();
    public final List<JSONObject> referrerUploads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public StandInServer(JSONObject spec) {
        this.spec = spec;
    }

    /**
     * Starts on the port (0: any free one) and answers its base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        System.setProperty("deeplink.server", url);
        return url;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("deeplink.server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Uri request = Uri.parse(exchange.getRequestURI().toString());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("luckycat-token");
        JSONObject answer = null;
        int status = 200;
        try {
            if (path.equals("/")) {
                answer = new JSONObject().put("data", spec.optJSONObject("settings"));
            } else if (path.equals("/api/get_deeplink_data")) {
                answer = fingerprint(request.getQueryParameter("did"));
            } else if (path.endsWith("/share/get_invite_code")) {
                answer = inviteCode(token);
            } else if (path.endsWith("/share/post_invite_code")) {
                answer = bind(token, new JSONObject(body).optString("invite_code"));
            } else if (path.endsWith("/store_referrer")) {
                answer = referrer(new JSONObject(body));
            } else {
                JSONObject links = spec.optJSONObject("links");
                String scheme = links == null ? null : links.optString(path, null);
                status = scheme == null ? 404 : 302;
                if (scheme != null) {
                    exchange.getResponseHeaders().add("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/landing?scheme=" + Uri.encode(scheme));
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        Log.i("StandInServer", exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " -> " + status + " "
                + (answer == null ? "" : answer));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject fingerprint(String deviceId) throws JSONException {
        JSONObject clicks = spec.optJSONObject("clicks");
        String scheme = clicks == null || deviceId == null ? null : clicks.optString(deviceId, null);
        if (scheme == null) {
            return new JSONObject().put("code", 1).put("message", "no click recorded for device " + deviceId);
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("scheme", scheme));
    }

    private synchronized JSONObject inviteCode(String token) throws JSONException {
        if (TextUtils.isEmpty(token)) {
            return error("no token");
        }
        String code = codesByToken.get(token);
        if (code == null) {
            code = "INV" + (1000 + codesByToken.size());
            codesByToken.put(token, code);
        }
        return new JSONObject().put("err_no", 0).put("data", new JSONObject().put("invite_code", code));
    }

    private synchronized JSONObject bind(String token, String code) throws JSONException {
        String owner = null;
        for (Map.Entry<String, String> entry : codesByToken.entrySet()) {
            if (entry.getValue().equals(code)) {
                owner = entry.getKey();
            }
        }
        if (TextUtils.isEmpty(token)) {
            return error("no token");
        } else if (owner == null) {
            return error("unknown invite code " + code);
        } else if (owner.equals(token)) {
            return error("the invite code is the user's own");
        } else if (boundCodes.containsKey(token)) {
            return error("the user is already bound to " + boundCodes.get(token));
        }
        boundCodes.put(token, code);
        String extra = new JSONObject().put("invite_code", code).toString();
        return new JSONObject().put("err_no", 0).put("data", new JSONObject().put("extra", extra));
    }

    private JSONObject referrer(JSONObject upload) throws JSONException {
        if (TextUtils.isEmpty(upload.optString("referrer"))) {
            return new JSONObject().put("code", 1).put("message", "no referrer");
        }
        referrerUploads.add(upload);
        return new JSONObject().put("code", 0).put("message", "success");
    }

    private static JSONObject error(String tips) throws JSONException {
        return new JSONObject().put("err_no", 1).put("err_tips", tips);
    }
}
