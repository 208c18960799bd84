package app.optional.deeplink;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * A failed put is logged and swallowed.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null object reads "".
     */
    public static String optString(JSONObject object, String key) {
        // A missing key also reads "" through JSONObject.optString.
        return object == null ? "" : object.optString(key);
    }
}
