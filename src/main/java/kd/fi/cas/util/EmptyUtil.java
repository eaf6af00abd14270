/*
 * True only for a non-null string with at least one character; a string of spaces counts as
 * non-empty.
 */
package kd.fi.cas.util;

public class EmptyUtil {
	public static boolean isNoEmpty(String text) {
		return text != null && !text.isEmpty();
	}
}
