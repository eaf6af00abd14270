/*
 * Holds a fixed set of two source bill types, er_dailyreimbursebill and er_tripreimbursebill; the
 * returned set is read-only, so adding to it throws UnsupportedOperationException.
 */
package kd.fi.cas.business.writeback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WriteBackValidateHelper {
	private static final Set<String> ER_VALIDATE_BILLS = Collections.unmodifiableSet(
			new HashSet<>(Arrays.asList("er_dailyreimbursebill", "er_tripreimbursebill")));

	public static Set<String> getErValidateBills() {
		return ER_VALIDATE_BILLS;
	}
}
