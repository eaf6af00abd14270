/** Stand-in for the host platform's DynamicObject: a bill or row held as field name to value. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> values = new HashMap<>();

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		return (String) values.get(name);
	}

	public long getLong(String name) {
		Object value = values.get(name);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public BigDecimal getBigDecimal(String name) {
		Object value = values.get(name);
		return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
	}

	public boolean getBoolean(String name) {
		return Boolean.TRUE.equals(values.get(name));
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) values.get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) values.computeIfAbsent(name, k -> new DynamicObjectCollection());
	}
}
