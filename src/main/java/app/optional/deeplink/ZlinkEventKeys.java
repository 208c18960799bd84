/*
 * Package-private names of analytics events and their field keys, covering zlink activation,
 * clipboard upload, settings issues and network timing; the package-private constructor still lets
 * code in this package create an instance.
 */
package app.optional.deeplink;

public class ZlinkEventKeys {

	ZlinkEventKeys() {
	}

    static final String ZLINK_ACTIVATION_EVENTS = "zlink_activation_events";
    static final String CLIPBOARD_UPLOAD_EVENT = "clipboard_upload";
    static final String GROWTH_DEEPEVENT = "growth_deepevent";

	static final String ACT_URI_KEY = "act_uri";
	static final String ACT_URI_TYPE_KEY = "act_uri_type";
	static final String ACT_TIME_KEY = "act_time";

	static final String SETTINGS_ISSUE_EVENT = "settings_issue";
	static final String ZLINK_NETWORK_TIME_EVENT = "zlink_network_time_consuming";
	static final String TIME_CONSUME_KEY = "time_consume";
	static final String TIMEOUT_KEY = "timeout";
	static final String RESPONSE_CODE_KEY = "response_code";
}
