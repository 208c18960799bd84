/*
 * Holds the string keys, request paths, result codes and flags shared across the deep link
 * package: paths and JSON field names for the invite-code service, monitoring event names and
 * their field keys, store-referrer parameters and SDK settings keys. The private constructor stops
 * anyone from creating an instance. The String and int fields are compile-time constants, so Java
 * inlines their values into the code that uses them, and that code must be recompiled after any
 * value here changes.
 */
package app.optional.deeplink;

public class DeepLinkConstants {

	private DeepLinkConstants() {
	}

	/**
	 * API_URL is HOST followed by API_PATH, so the three must be changed together.
	 */
	public static final String API_URL = "https://i.service.example/luckycat/share_api/v1/";
	public static final String API_PATH = "/luckycat/share_api/v1/";
	public static final String HOST = "https://i.service.example";

	/**
	 * These paths have no leading slash, so they fit after API_URL or API_PATH, both of which end
	 * in a slash.
	 */
	public static final String GET_INVITE_CODE_PATH = "share/get_invite_code";

	public static final String POST_INVITE_CODE_PATH = "share/post_invite_code";

	public static final String ERR_NO_KEY = "err_no";

	/**
	 * ERROR_CODE_INVALID and ERROR_CODE_FAILED are negative, so they cannot collide with the zero
	 * success code or the positive numbered codes.
	 */
	public static final int ERROR_CODE_INVALID = -2;

	public static final int ERROR_CODE_FAILED = -1;
	public static final int ERROR_CODE_SUCCESS = 0;
	public static final int ERROR_CODE_10001 = 10001;
	public static final int ERROR_CODE_10003 = 10003;
	public static final int ERROR_CODE_12003 = 12003;
	public static final int ERROR_CODE_12004 = 12004;

	public static final String ERR_TIPS_KEY = "err_tips";
	public static final String DATA_KEY = "data";

	public static final String LUCKYCAT_TOKEN_HEADER = "luckycat-token";

    public static final String UG_CODE_KEY = "ug_code";
	public static final String INVITE_CODE_KEY = "invite_code";

    public static final String EXTRA_KEY = "extra";
    public static final String FISSION_BIND_INFO_KEY = "fission_bind_info";

	public static final String INVITATION_CODE_KEY = "invitation_code";
	public static final String SELF_INVITATION_CODE_KEY = "self_invitation_code";
	public static final String ATTRITION_FLAG_KEY = "attrition_flag";

	public static final String DEVICE_ID_KEY = "device_id";
	public static final String AID_KEY = "aid";
	public static final String DID_KEY = "did";
	public static final String OS_VERSION_KEY = "os_version";

	/**
	 * parseZlinkData reads the query parameter named by ZLINK_DATA_KEY as JSON; SCHEME_NAME is
	 * also the key of the main handler in ClipboardDeepLinkManager.
	 */
	public static final String ZLINK_DATA_KEY = "zlink_data";
	public static final String ZLINK_SCHEME = "zlink";
	public static final String SCHEME_NAME = "scheme";
	/**
	 * These three are package-private, unlike the fields around them, so only code in this package
	 * can use them.
	 */
	static final String ZLINK_CLICK_TIME_KEY = "zlink_click_time";
	static final String HTTP_SCHEME = "http";
	static final String HTTPS_SCHEME = "https";

	public static final String IS_NOT_FIRST_INSTALLED_KEY = "is_not_first_installed";
	public static final String IS_NOT_FIRST_INSTALLED_FOR_REFERRER_KEY = "is_not_first_installed_for_referrer";

	public static final String REGISTER_EVENT_NAME = "ug_deeplink_register";
	public static final String CLIPBOARD_EVENT_NAME = "ug_deeplink_clipboard";
	public static final String PARSE_ZLINK_EVENT_NAME = "ug_deeplink_parse_zlink";
	public static final String FINGERPRINT_EVENT_NAME = "ug_deeplink_fingerprint";
	public static final String BACKGROUND_UPLOAD_EVENT_NAME = "ug_deeplink_background_upload";
	public static final String TOTAL_DURATION_KEY = "total_duration";
	/**
	 * ClipboardDeepLinkManager writes ERROR_MSG_KEY and TYPE_KEY into its clipboard monitoring
	 * JSON, with type "ttcb" or "ttfission" and a message for empty or unmatched content.
	 */
	public static final String ERROR_MSG_KEY = "error_msg";
	public static final String APP_ID_KEY = "app_id";
	public static final String SDK_VERSION_KEY = "sdk_version";
	public static final String TYPE_KEY = "type";

	public static final int FLAG_ENABLED = 1;
	public static final int FLAG_DISABLED = 0;

	public static final String HUAWEI_REFERRER_URI = "content://com.huawei.appmarket.commondata/item/5";
	public static final String STORE_REFERRER_UPLOAD_URL = "https://open.service.example/ug/ad/display/store_referrer";
	public static final int REFERRER_TYPE_NONE = 0;
	public static final int REFERRER_TYPE_ONE = 1;
	public static final int REFERRER_TYPE_TWO = 2;

	public static final String CHANNEL_HUAWEI = "huawei";
	public static final String HW_REFERRER_UPLOAD_EVENT = "hw_referrer_upload";
	public static final String CALLBACK_KEY = "cb";
	public static final String CODE_KEY = "code";
	public static final String MESSAGE_KEY = "message";

	public static final String DEVICE_PLATFORM_KEY = "device_platform";
	public static final String PLATFORM_ANDROID = "android";
	public static final String REFERRER_KEY = "referrer";
	public static final String CLICK_TIME_KEY = "click_time";
	public static final String INSTALL_TIME_KEY = "install_time";
	public static final String CHANNEL_KEY = "channel";

	/**
	 * Keys of the SDK settings (AppUtils). Lists are JSON arrays of strings; switches are
	 * FLAG_ENABLED or FLAG_DISABLED; the timeout is in milliseconds.
	 */
	public static final String SETTINGS_HOST_LIST_KEY = "host_list";
	public static final String SETTINGS_CLIPBOARD_PATTERNS_KEY = "clipboard_patterns";
	public static final String SETTINGS_FINGERPRINT_KEY = "fingerprint_enabled";
	public static final String SETTINGS_CLIPBOARD_FINGERPRINT_KEY = "clipboard_fingerprint_enabled";
	public static final String SETTINGS_CLIPBOARD_DISABLED_KEY = "clipboard_disabled";
	public static final String SETTINGS_REQUEST_TIMEOUT_KEY = "request_timeout";
}
