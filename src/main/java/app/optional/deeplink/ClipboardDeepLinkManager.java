/*
 * Reads the system clipboard, turns each clip item's text into a string and offers those strings
 * to deep link handlers registered by name: "scheme" for ordinary links and "fission" for invite
 * codes. readClipboard returns the ClipData and records on a ClipboardContext how far the read
 * got. extractTexts turns that data into strings. parseClipboardWithTiming and
 * parseFissionClipboard try the strings in list order and stop at the first match; they report the
 * outcome to DeepLinkMonitor only when given a positive start time. Every method except the
 * constructor, getInstance and getHandlers first passes its arguments to PatchProxy.proxy with
 * changeRedirect, and returns that result instead of running its body when isSupported is true.
 */
package app.optional.deeplink;

import static app.optional.deeplink.DeepLinkConstants.ERROR_MSG_KEY;
import static app.optional.deeplink.DeepLinkConstants.SCHEME_NAME;
import static app.optional.deeplink.DeepLinkConstants.TYPE_KEY;
import static app.optional.deeplink.DeepLinkConstants.ZLINK_DATA_KEY;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClipboardDeepLinkManager {

	/**
	 * Static and public so it can be set from outside this class; every PatchProxy.proxy call here
	 * reads it.
	 */
	public static ChangeQuickRedirect changeRedirect;
	/**
	 * Used as the Context for clipboard lookups in readClipboard, clearMatchingClip and
	 * clearClipboard, and passed to handlers in tryScheme; appendToClipboard and setClipboard use
	 * their own context argument instead.
	 */
	private Application application;

	private ClipboardDeepLinkManager(Application application) {
		this.application = application;
		
		// SCHEME_NAME is the key that checkClipboard and tryScheme look up; "fission" is looked up
		// by loadFissionCode and parseFissionClipboard, both of which cast the result to
		// FissionDeepLinkHandler.
		handlers.put(SCHEME_NAME, new ClipboardDeepLinkHandler());
		handlers.put("fission", new FissionDeepLinkHandler());
	}

	public static class InstanceHolder {
		private InstanceHolder() {
		}

		/**
		 * Created when InstanceHolder is first initialised, which by JVM class-initialisation
		 * rules happens once, on the first getInstance call, even across threads;
		 * DeepLinkApi.getApplication() must already return the application at that point.
		 */
		static ClipboardDeepLinkManager instance = new ClipboardDeepLinkManager(DeepLinkApi.getApplication());
	}

	/**
	 * @return the shared ClipboardDeepLinkManager
	 */
	public static ClipboardDeepLinkManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Although declared after the constructor, this initialiser runs before the constructor body,
	 * so the puts there see a non-null map. getHandlers returns this same map rather than a copy,
	 * so package code that adds handlers changes what every lookup here sees.
	 */
	private Map<String, DeepLinkHandler> handlers = new HashMap<>();

	Map<String, DeepLinkHandler> getHandlers() {
		return handlers;
	}

	/**
	 * @return the deep link handler for the specified type, null If not exists.
	 */
	public DeepLinkHandler getHandler(String name) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeRedirect, false,
				"71a903a86e1af2a95f7635933e2f3e3b");
		if (result.isSupported) {
			return (DeepLinkHandler) result.result;
		}
		// A null or empty name gives null without a lookup, and an unregistered name also gives
		// null from HashMap.get.
		return (handlers != null && !TextUtils.isEmpty(name)) ? handlers.get(name) : null;
	}

	public ClipData readClipboard(@NonNull ClipboardContext context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false,
				"e60e76c91f103a189889f51cb4736c68");
		if (result.isSupported) {
			return (ClipData) result.result;
		}

		// The disabled check uses DeepLinkApi.getApplication() rather than the application field;
		// the singleton's field was set from that same call.
		if (DeepLinkUtils.isClipboardDisabled(DeepLinkApi.getApplication())) {
			return null;
		}

		// Each check below that passes sets one flag on context, so after a null result a caller
		// can tell which stage stopped it: no service, no primary clip, no description, or a mime
		// type that is not text. Any throwable is printed, and the result is then null, because
		// clipData is assigned only as the last step.
		ClipData clipData = null;
		try {
			ClipboardManager clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboardManager == null) {
				return null;
			}
			context.setServiceAvailable(true);
			if (!clipboardManager.hasPrimaryClip()) {
				return null;
			}
			context.setHasPrimaryClip(true);
			ClipDescription description = clipboardManager.getPrimaryClipDescription();
			if (description == null) {
				return null;
			}
			// A clip that carries neither text/plain nor text/html, such as an image URI clip, is
			// rejected, so the handlers only ever see text clips.
			if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
					!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
				return null;
			}
			context.setHasTextClip(true);
			clipData = clipboardManager.getPrimaryClip();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return clipData;
	}

	/**
	 * @param clip {@link ClipData} from clipboard
	 * @return all texts extracted from clip text list
	 */
	public List<String> extractTexts(ClipData clip) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clip}, this, changeRedirect, false,
				"6ca64f9e30ba90ba64e3deee6f055c76");
		if (result.isSupported) {
			return (List<String>) result.result;
		}

		// Items with null or empty text are skipped, so a clip of three items with one empty gives
		// a list of two. A null clip or a clip with no items gives the immutable
		// Collections.emptyList(), which callers must not modify.
		if (null != clip && clip.getItemCount() > 0) {
			List<String> texts = new ArrayList<>();
			for (int i = 0; i < clip.getItemCount(); i++) {
				ClipData.Item clipItem = clip.getItemAt(i);
				if (clipItem != null && !TextUtils.isEmpty(clipItem.getText())) {
					texts.add(clipItem.getText().toString());
				}
			}
			return texts;
		}

		return Collections.emptyList();
	}

	/**
	 * remove the text item matched {@code text} from the clipboard data
	 *
	 * @param text plain text content
	 * @param clip {@link ClipData} from clipboard
	 */
	public void clearMatchingClip(String text, ClipData clip) {
		if (PatchProxy.proxy(new Object[]{text, clip}, this, changeRedirect, false, "56b4ccba2c089802d955c30507114751").isSupported) {
			return;
		}
		// An empty text or a null clip leaves the clipboard untouched.
		if (TextUtils.isEmpty(text) || clip == null) {
			return;
		}

		ClipboardManager clipboardManager;
		try {
			clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
		} catch (Throwable e) {
			clipboardManager = null;
		}
		if (clipboardManager == null) {
			return;
		}

		// Rebuilds the clip without any item whose text equals text exactly; items with null text
		// are kept and null items are dropped. Example: items "a", "b", "a" with text "a" leave a
		// clip holding only "b". The new clip reuses the original description, so its mime types
		// carry over.
		ClipData remaining = null;
		if (clip.getItemCount() > 0) {
			List<ClipData.Item> remainingItems = new ArrayList<>();
			for (int i = 0; i < clip.getItemCount(); i++) {
				ClipData.Item clipItem = clip.getItemAt(i);
				if (clipItem != null && (clipItem.getText() == null || !text.equals(clipItem.getText().toString()))) {
					remainingItems.add(clipItem);
				}
			}
			if (remainingItems.size() > 0) {
				ClipDescription description = clip.getDescription();
				remaining = new ClipData(description, remainingItems.get(0));
				for (int i = 1; i < remainingItems.size(); i++) {
					remaining.addItem(remainingItems.get(i));
				}
			}
		}

		// When no item remains but the clip had items, the clipboard is overwritten with an empty
		// plain-text clip; a clip with no items leaves the clipboard as it is. Failures while
		// writing are swallowed.
		try {
			if (remaining != null) {
				clipboardManager.setPrimaryClip(remaining);
			} else if (clip.getItemCount() > 0) {
				clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Replaces the primary clip with an empty plain-text clip and ignores any failure.
	 */
	public void clearClipboard() {
		if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "ce8a0169299c5fca157ee74008e67d2f").isSupported) {
			return;
		}

		try {
			ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Adds text as an extra item to the current primary clip and writes it back, so the existing
	 * items stay. Nothing happens when the clipboard is disabled or holds no clip. A null
	 * ClipboardManager throws inside the try, and that exception is only printed.
	 */
	public void appendToClipboard(Context context, CharSequence text) {
		if (PatchProxy.proxy(new Object[]{context, text}, this, changeRedirect, false, "f54244651e3aab19e740b29f0163b6e2").isSupported) {
			return;
		}

		if (DeepLinkUtils.isClipboardDisabled(context)) {
			return;
		}
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = clipboard.getPrimaryClip();
			if (clipData == null) {
				return;
			}
			clipData.addItem(new ClipData.Item(text));
			clipboard.setPrimaryClip(clipData);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the clipboard with a single plain-text item under label. This is skipped when the
	 * clipboard is disabled for context, and failures are ignored.
	 */
	public void setClipboard(Context context, CharSequence label, CharSequence text) {
		if (PatchProxy.proxy(new Object[]{context, label, text}, this, changeRedirect, false,
				"03d9e026decb26e87a13622ac46aa597").isSupported) {
			return;
		}

		if (DeepLinkUtils.isClipboardDisabled(context)) {
			return;
		}

		try {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				cm.setPrimaryClip(ClipData.newPlainText(label, text));
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Runs the SCHEME_NAME handler's handleTextLink over each clipboard text on the calling
	 * thread, without the monitoring, deferred-link check or dispatch that
	 * parseClipboardWithTiming performs.
	 */
	public void checkClipboard() {
		if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "f3b93854b2a79e9966917311fb91829a").isSupported) {
			return;
		}

		ClipboardContext context = new ClipboardContext();
		ClipData clipData = readClipboard(context);
		List<String> texts = extractTexts(clipData);
		if (CollectionUtils.isEmpty(texts)) {
			return;
		}
		// texts is fixed from the first read, so every original text is tried even after an
		// earlier clear has changed the clipboard.
		for (String text : texts) {
			// Each text is tried with the SCHEME_NAME handler, and every text it handles is
			// removed from the clipboard, which is read again so later clears keep that removal.
			DeepLinkHandler handler = handlers.get(SCHEME_NAME);
			if ((handler != null) && handler.handleTextLink(context, text, clipData)) {
				clearMatchingClip(text, clipData);
				clipData = readClipboard(context);
			}
		}
	}

	/**
	 * Runs parseClipboard on a background thread through ThreadUtils with a fresh
	 * ClipboardContext. If parsing throws, dispatchClipboard is still called for that context,
	 * with empty strings and null clip data.
	 */
	public void checkClipboardAsync() {
		if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "3db3b55972bd427a21c64d8efa1fa180").isSupported) {
			return;
		}

		ThreadUtils.runOnBackground(new Runnable() {
			// The anonymous Runnable has its own changeRedirect, which run passes to
			// PatchProxy.proxy in place of the outer field.
			public static ChangeQuickRedirect changeRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "4eb9cf272ad96f2d0e0bff5aa3839279").isSupported) {
					return;
				}

				ClipboardContext context = new ClipboardContext();
				try {
					parseClipboard(context);
				} catch (Throwable e) {
					DeepLinkDispatcher.dispatchClipboard(context, "", "", null);
					e.printStackTrace();
				}
			}
		});
	}

	public void parseClipboard(ClipboardContext context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, "ddfc8c4ae04323d4e3fd9d8a37acc5f7").isSupported) {
			return;
		}

		// The start time is taken before the read, so a reported duration covers the clipboard
		// access as well as the handler work; the boolean result is discarded.
		long startTime = System.currentTimeMillis();
		ClipData clipData = readClipboard(context);
		parseClipboardWithTiming(context, startTime, clipData);
	}

	public void parseClipboardData(ClipboardContext context, ClipData clipData) {
		if (PatchProxy.proxy(new Object[]{context, clipData}, this, changeRedirect, false, "c38e03fdfde0c92fbe8fbce810831445").isSupported) {
			return;
		}

		// A start time of -1 turns monitoring off for clip data the caller already holds.
		parseClipboardWithTiming(context, -1, clipData);
	}

	// a positive startTime turns on reporting of the result
	boolean parseClipboardWithTiming(ClipboardContext context, long startTime, ClipData clipData) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(startTime), clipData}, this, changeRedirect, false,
				"cf86e7f8c1e0dca58d0bbaccf3e5f5ca");
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		// Example: with two texts where only the second matches, the first tryScheme call returns
		// false and the second returns true, the loop breaks, and a success (1) is reported. When
		// none match, a failure (0) marked "not matched" is reported, a deferred-link check starts
		// with an empty string, and dispatchClipboard receives null clip data.
		boolean matched = false;
		List<String> texts = extractTexts(clipData);
		JSONObject extra = null;
		if (startTime > 0) {
			extra = new JSONObject();
			JsonUtils.put(extra, TYPE_KEY, "ttcb");
		}
		// An empty text list, which includes the case of null clipData, still starts the
		// deferred-link check, and it dispatches clipData as read, whereas the no-match branch
		// dispatches null.
		if (CollectionUtils.isEmpty(texts)) {
			if (extra != null) {
				JsonUtils.put(extra, ERROR_MSG_KEY, "the content of clipboard is empty");
				DeepLinkMonitor.reportClipboard(0, extra, startTime);
			}
			FingerprintFetcher.getInstance().checkDeferredLink(DeepLinkApi.getApplication(), context, "");
			DeepLinkDispatcher.dispatchClipboard(context, "", "", clipData);
			return matched;
		}
		for (String text : texts) {
			if (tryScheme(context, clipData, text)) {
				matched = true;
				break;
			}
		}
		if (matched) {
			if (extra != null) {
				DeepLinkMonitor.reportClipboard(1, extra, startTime);
			}
		} else {
			if (extra != null) {
				JsonUtils.put(extra, ERROR_MSG_KEY, "the content of clipboard is not matched");
				DeepLinkMonitor.reportClipboard(0, extra, startTime);
			}
			FingerprintFetcher.getInstance().checkDeferredLink(DeepLinkApi.getApplication(), context, "");
			DeepLinkDispatcher.dispatchClipboard(context, "", "", null);
		}
		return matched;
	}

	/**
	 * Delegates to the SCHEME_NAME handler's handleClipboard, with the application field as the
	 * context; empty text or a missing handler gives false.
	 */
	private boolean tryScheme(ClipboardContext context, ClipData clipData, String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, clipData, text}, this, changeRedirect, false,
				"9745acebda56fbdd1811a0da5839e080");
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		boolean matched = false;
		if (TextUtils.isEmpty(text)) {
			return matched;
		}
		DeepLinkHandler handler = handlers.get(SCHEME_NAME);
		if (handler != null) {
			matched = handler.handleClipboard(application, context, text, clipData);
		}

		return matched;
	}

	/**
	 * Returns true, so the text passes, when enabledUri is empty or cannot be parsed; otherwise
	 * DeepLinkCache.matchClipboardUri decides against the parsed target.
	 */
	public boolean matchUri(ClipData clipData, String text, String enabledUri) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clipData, text, enabledUri}, this, changeRedirect, false,
				"30c2045b35380ea9fcb6be43ab41db63");
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (TextUtils.isEmpty(enabledUri)) {
			return true;
		}

		Uri targetUri;
		try {
			targetUri = Uri.parse(enabledUri);
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}

		return DeepLinkCache.matchClipboardUri(clipData, text, targetUri);
	}

	public JSONObject parseZlinkData(String zlink) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{zlink}, this, changeRedirect, false,
				"962e40e410ba9807e246503d6804c2e4");
		if (result.isSupported) {
			return (JSONObject) result.result;
		}

		// Example: a link whose zlink_data parameter holds {"a":1} gives that object. A missing or
		// empty parameter, an opaque URI for which getQueryParameter throws, or text that is not a
		// JSON object all give null.
		Uri zlinkUri = !TextUtils.isEmpty(zlink) ? Uri.parse(zlink) : null;
		String zlinkData = null;
		try {
			zlinkData = (zlinkUri != null ? zlinkUri.getQueryParameter(ZLINK_DATA_KEY) : null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(zlinkData)) {
			return null;
		}

		JSONObject data = null;
		try {
			data = new JSONObject(zlinkData);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return data;
	}

	public void saveFissionCode(String ugcode, String invitecode) {
		if (PatchProxy.proxy(new Object[]{ugcode, invitecode}, this, changeRedirect, false, "a05e366c2f49c2dd93b76b8fb15006f2").isSupported) {
			return;
		}
		// An empty invitecode is filled by loadFissionCode, and the result can still be empty when
		// it is posted.
		if (TextUtils.isEmpty(invitecode)) {
			invitecode = loadFissionCode();
		}
		InviteManager.getInstance().postInviteCode(ugcode, invitecode);
	}

	private String loadFissionCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "0e426b6b2364f1cae849212c458ec4a7");
		if (result.isSupported) {
			return (String) result.result;
		}
		// The invitation code already held by InviteManager wins. Only when it is empty is the
		// clipboard scanned with the fission handler, and the code is then extracted from the
		// first text the handler accepts. A code equal to the user's own invitation code is
		// discarded. An exception is printed and leaves the last value assigned, and a missing
		// handler gives "".
		String inviteCode = "";
		DeepLinkHandler handler = handlers.get("fission");
		if (handler != null) {
			try {
				inviteCode = InviteManager.getInstance().getInvitationCode();
				if (TextUtils.isEmpty(inviteCode)) {
					String clipText = matchClipboardText(handler);
					// The cast holds because the constructor registers a FissionDeepLinkHandler
					// under "fission".
					inviteCode = ((FissionDeepLinkHandler) handler).extractZlinkData(clipText);
					String selfInvitationCode = InviteManager.getInstance().getSelfInvitationCode();
					if ((selfInvitationCode != null) && selfInvitationCode.equals(inviteCode)) {
						inviteCode = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inviteCode;
	}

	private String matchClipboardText(DeepLinkHandler handler) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{handler}, this, changeRedirect, false,
				"63eb3d364f177f29275b93fa1a46aee5");
		if (result.isSupported) {
			return (String) result.result;
		}
		// Returns the first clipboard text the handler accepts, or "" when the handler is null,
		// the clipboard yields no text, or no text is accepted.
		String clipText = "";
		if (handler == null) {
			return clipText;
		}
		ClipboardContext context = new ClipboardContext();
		ClipData clipData = readClipboard(context);
		List<String> texts = extractTexts(clipData);
		if (CollectionUtils.isEmpty(texts)) {
			return clipText;
		}
		for (String text : texts) {
			if (handleWithHandler(handler, context, text, clipData)) {
				return text;
			}
		}
		return clipText;
	}

	private boolean handleWithHandler(DeepLinkHandler handler, ClipboardContext context, String text, ClipData clipData) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{handler, context, text, clipData}, this, changeRedirect, false,
				"3365768d2ea15da5606746f531e5c3ab");
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		// Short-circuits, so handleClipboard runs only for a non-null handler and non-empty text;
		// it passes DeepLinkApi.getApplication() rather than the application field.
		return handler != null && !TextUtils.isEmpty(text) && handler.handleClipboard(DeepLinkApi.getApplication(), context, text, clipData);
	}

	public boolean parseFissionClipboard(ClipboardContext context, long startTime, ClipData clipData) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(startTime), clipData}, this, changeRedirect, false,
				"c355d0aa41db68e7c41b293efdb97b82");
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		// Same shape as parseClipboardWithTiming but monitored as type "ttfission"; on failure it
		// neither starts a deferred-link check nor dispatches.
		boolean matched = false;
		List<String> texts = extractTexts(clipData);
		JSONObject extra = null;
		if (startTime > 0) {
			extra = new JSONObject();
			JsonUtils.put(extra, TYPE_KEY, "ttfission");
		}
		if (CollectionUtils.isEmpty(texts)) {
			if (extra != null) {
				JsonUtils.put(extra, ERROR_MSG_KEY, "the content of clipboard is empty");
				DeepLinkMonitor.reportClipboard(0, extra, startTime);
			}
			return matched;
		}
		// If no "fission" handler were registered, handler is null, handleWithHandler returns
		// false for every text, and getUgCode is never reached.
		FissionDeepLinkHandler handler = (FissionDeepLinkHandler) getHandler("fission");
		for (String text : texts) {
			if (handleWithHandler(handler, context, text, clipData)) {
				// Acceptance alone is not a match: the handler must also hold a non-empty ug code
				// afterwards, otherwise the loop moves on to the next text.
				if (!TextUtils.isEmpty(handler.getUgCode())) {
					matched = true;
					break;
				}
			}
		}
		if (matched) {
			if (extra != null) {
				DeepLinkMonitor.reportClipboard(1, extra, startTime);
			}
		} else {
			if (extra != null) {
				JsonUtils.put(extra, ERROR_MSG_KEY, "the content of clipboard is not matched");
				DeepLinkMonitor.reportClipboard(0, extra, startTime);
			}
		}
		return matched;
	}
}
