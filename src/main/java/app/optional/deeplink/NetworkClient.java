package app.optional.deeplink;

import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;

import java.util.Map;

/**
 * Posts JSON bodies through the INetwork registered with ExecutorRegistry.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no INetwork is registered or the request fails.
     */
    public String post(String url, Map<String, String> headers, byte[] body) {
        INetwork network = ExecutorRegistry.get(INetwork.class);
        if (network == null) {
            return null;
        }
        try {
            // Every failure, whatever it throws, comes back as null, so a caller only checks for
            // null.
            return network.post(url, headers, body, false, "application/json; charset=utf-8", false);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
