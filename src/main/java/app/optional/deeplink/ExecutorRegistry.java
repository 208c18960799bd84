/*
 * Maps an interface class, looked up by its class name, to implementations stored under keys. The
 * public register and get both use one default key, so each interface holds at most one default
 * implementation, and a later register replaces the earlier one. All reads and writes lock on the
 * registry map. The static block registers IExecutor.DEFAULT when the class loads, so
 * get(IExecutor.class) returns that until it is replaced.
 */
package app.optional.deeplink;

import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Holds registered implementations per interface class, keyed by name.
 */
public class ExecutorRegistry {

	public static ChangeQuickRedirect changeRedirect;
	private static final String DEFAULT_KEY = "DEFAULT_KEY";

	private static final HashMap<String, HashMap<Object, ?>> registry = new HashMap<>();

	static {
		register(IExecutor.class, IExecutor.DEFAULT);
	}

	public static <T, K extends T> void register(Class<T> klass, K instance) {
		if (PatchProxy.proxy(new Object[]{klass, instance}, null, changeRedirect, true, "74d81c3405cb067f71fa33271bc91a8d").isSupported) {
			return;
		}

		registerKeyed(DEFAULT_KEY, klass, instance);
	}

	private static <T, K extends T> void registerKeyed(Object key, Class<T> klass, K instance) {
		if (PatchProxy.proxy(new Object[]{key, klass, instance}, null, changeRedirect, true, "629c3eeb3180713b824d15fe7c1b877b").isSupported) {
			return;
		}

		// A null class or a null instance is ignored without error, so the registry never stores a
		// null.
		if (klass == null || instance == null) {
			return;
		}
		synchronized (registry) {
			String klassName = klass.getName();
			HashMap<Object, Object> holder = (HashMap<Object, Object>) registry.get(klassName);
			if (holder == null) {
				holder = new HashMap<>();
				registry.put(klassName, holder);
			}
			holder.put(key, instance);
		}
	}

	public static <T> T get(Class<T> klass) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{klass}, null, changeRedirect, true, "268ff971f3c88b3b7ad64787ac505e3c");
		if (result.isSupported) {
			return (T) result.result;
		}

		return getKeyed(klass, DEFAULT_KEY);
	}

	private static <T> T getKeyed(Class<T> klass, Object key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{klass, key}, null, changeRedirect, true,
				"5bf33d20a2c55db30b7d74f6ffd12f67");
		if (result.isSupported) {
			return (T) result.result;
		}

		T instance = null;
		synchronized (registry) {
			// An unregistered class gives null; klass itself must not be null, because getName is
			// called on it.
			HashMap<?, ?> holder = registry.get(klass.getName());
			if (holder != null) {
				instance = (T) holder.get(key);
			}
		}
		return instance;
	}
}
