/*
 * Holds deep-link options that Gson fills from the JSON keys named in each @SerializedName. A key
 * missing from the JSON keeps the field's starting value: the delay stays 500 ms, every boolean
 * stays false, and the three lists stay null. The lists stay raw JsonObject values and are not
 * parsed here.
 */
package app.optional.deeplink;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class DeepLinkConfig {

    /**
     * 是否自动检测
     */
    @SerializedName("isAutoCheck")
    public boolean isAutoCheck;

    /**
     * 是否按照Schema原样处理，默认false
     */
    @SerializedName("isNormaldealWithSchema")
    public boolean isNormaldealWithSchema = false;


    /**
     * host 列表
     */
    @SerializedName("hostList")
    public JsonObject hostList = null;

    /**
     * schema 列表
     */
    @SerializedName("schemaList")
    public JsonObject schemaList = null;


    /**
     * forbiddenActivityList 禁止的页面列表
     */
    @SerializedName("forbiddenActivityList")
    public JsonObject forbiddenActivityList = null;

    /**
     * 延迟时间（毫秒），默认500
     */
    @SerializedName("delayMillis")
    public long delayMillis = 500L;


    /**
     * 是否处理自定义参数
     */
    @SerializedName("processCustomParameter")
    public boolean processCustomParameter= false;

    /**
     * 是否删除剪切板
     */
    @SerializedName("isDeletedClipboard")
    public boolean isDeletedClipboard = false;

}
