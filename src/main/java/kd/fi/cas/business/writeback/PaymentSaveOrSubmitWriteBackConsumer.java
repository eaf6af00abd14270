/*
 * Takes a source bill's lockedamount as the amount already written back, so pay bills are checked
 * against the unlocked rest.
 */
package kd.fi.cas.business.writeback;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;

public class PaymentSaveOrSubmitWriteBackConsumer implements WriteBackTaskConsumer {
	@Override
	public BigDecimal getWrittenBackAmount(DynamicObject sourceBill) {
		return sourceBill.getBigDecimal("lockedamount");
	}
}
