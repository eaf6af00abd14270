/** Stand-in for the host platform's system-parameter service: values per organisation id, in memory. */
package kd.bos.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemParamService {
	private static final Map<String, Object> PARAMS = new ConcurrentHashMap<>();

	public static void set(long orgId, String key, Object value) {
		PARAMS.put(orgId + "/" + key, value);
	}

	public static Object get(long orgId, String key) {
		return PARAMS.get(orgId + "/" + key);
	}
}
