/*
 * Gives the amount of a source bill already taken, which WriteBackServiceImpl subtracts from the
 * payable field.
 */
package kd.fi.cas.business.writeback;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;

public interface WriteBackTaskConsumer {
	BigDecimal getWrittenBackAmount(DynamicObject sourceBill);
}
