/*
 * Plain mutable holder for one parsed zlink payload: a code, an integer type, extra and data JSON
 * objects, and a validity flag. Values come from the full constructor or the setters.
 */
package app.optional.deeplink;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class ZlinkPayload {
    public static ChangeQuickRedirect patchRedirect;
    private String code;
    private int type;
    private JSONObject extra;
    private JSONObject data;
    /**
     * Set only by the full constructor or setValid. The no-arg constructor leaves it false, so a
     * bare instance reads as invalid.
     */
    private boolean valid;

    public ZlinkPayload() {
    }

    public ZlinkPayload(String code, int type, JSONObject extra, JSONObject data, boolean valid) {
        this.code = code;
        this.type = type;
        this.extra = extra;
        this.data = data;
        this.valid = valid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
