/*
 * One pay status, "cancel"; PayApplyAmountValidatorTest expects cas_payinfo rows with it left out
 * of the sums.
 */
package kd.fi.cas.enums;

public enum PayStatusEnum {
	CLANCEL("cancel");

	private final String value;

	PayStatusEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
