/** Stand-in for the host platform's data store: bills kept in memory under entity name and id. */
package kd.bos.servicehelper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class DataStore {
	private static final Map<String, Map<Long, DynamicObject>> STORE = new ConcurrentHashMap<>();

	public static void save(String entityName, DynamicObject bill) {
		STORE.computeIfAbsent(entityName, k -> new ConcurrentHashMap<>()).put(bill.getLong("id"), bill);
	}

	public static Map<Long, DynamicObject> load(String entityName, Collection<Long> ids) {
		Map<Long, DynamicObject> stored = STORE.getOrDefault(entityName, new ConcurrentHashMap<>());
		return ids.stream().filter(stored::containsKey).collect(Collectors.toMap(id -> id, stored::get));
	}
}
