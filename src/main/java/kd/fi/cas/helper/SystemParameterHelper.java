/*
 * Reads an org's parameter as a boolean; an unset value becomes the text "null" and so false.
 */
package kd.fi.cas.helper;

import kd.bos.servicehelper.SystemParamService;

public class SystemParameterHelper {
	public static boolean getParameterBoolean(long orgId, String key) {
		return Boolean.parseBoolean(String.valueOf(SystemParamService.get(orgId, key)));
	}
}
