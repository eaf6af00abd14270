/** Stand-in for the host platform's ResManager: returns the text it is given (no translation tables). */
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String resourceId, String project) {
		return text;
	}
}
