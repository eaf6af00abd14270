/*
 * Three validation operations, each with the lower-case text of its step;
 * PayBillWriteValidatorTest expects that text in metric names such as writeBackValidate_pay.
 */
package kd.fi.cas.business.writeback.consts;

public enum WriteBackOperateEnum {
	SAVEVALIDATE("save"), SUBMITVALIDATE("submit"), PAYVALIDATE("pay");

	private final String value;

	WriteBackOperateEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
