/*
 * Reads entity field lists from entity-schema.properties once at class load, one comma-separated
 * list per key. Entry fields sit under the key entity plus "." plus entry name. An unknown key
 * gives an empty list rather than null.
 */
package kd.fi.cas.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class EntityPropertyHelper {
	private static final Properties SCHEMA = new Properties();

	static {
		try (InputStream in = EntityPropertyHelper.class.getResourceAsStream("/entity-schema.properties")) {
			SCHEMA.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static List<String> getPropertys(String entity) {
		String fields = SCHEMA.getProperty(entity);
		// Split does no trimming, so a space after a comma stays in the field name; the list is
		// fixed-size.
		return fields == null ? Collections.emptyList() : Arrays.asList(fields.split(","));
	}

	public static List<String> getEntryPropertys(String entity, String entry) {
		return getPropertys(entity + "." + entry);
	}
}
