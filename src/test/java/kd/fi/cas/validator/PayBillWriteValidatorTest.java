/*
 * Runs PayBillWriteValidator through HostExample.run against two source bills saved once in the
 * shared static DataStore, checking the exact messages, the skipping of some source types, one
 * metric line per run that validated something, and the loaded field set. Ids 9001 and 9002 keep
 * these sources apart from the ones HostExample saves.
 */
package kd.fi.cas.validator;

import static host.HostExample.obj;
import static host.HostExample.payBill;
import static host.HostExample.run;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static kd.fi.cas.business.writeback.consts.WriteBackOperateEnum.PAYVALIDATE;
import static kd.fi.cas.business.writeback.consts.WriteBackOperateEnum.SAVEVALIDATE;
import static kd.fi.cas.business.writeback.consts.WriteBackOperateEnum.SUBMITVALIDATE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;
import kd.fi.cas.helper.monitor.CasMetricsHelper;

class PayBillWriteValidatorTest {
	static {
		// Save or submit leaves 300 - 100 = 200 payable here; pay leaves 300 - 250 = 50.
		DataStore.save("cas_payapplybill", obj("id", 9001L, "payeeamount", "300", "lockedamount", "100", "paidamount", "250"));
		// No lockedamount is set, so save leaves the whole 100 payable.
		DataStore.save("er_dailyreimbursebill", obj("id", 9002L, "approveamount", "100"));
	}

	@Test
	void saveValidationPassesBillThatFitsUnlockedAmountAndReportsOneThatExceedsIt() {
		// 200 equals the payable 200 and passes; 201 exceeds it by one and fails.
		assertEquals(asList(emptyList(), asList("付款金额201超过源单可付金额200。")), run(new PayBillWriteValidator(SAVEVALIDATE),
				payBill(1, "cas_payapplybill", 9001, "200"), payBill(2, "cas_payapplybill", 9001, "201")));
	}

	@Test
	void payValidationCountsPaidAmountAndSkipsExpenseReimbursements() {
		DynamicObject[] bills = {payBill(1, "cas_payapplybill", 9001, "100"), payBill(2, "er_dailyreimbursebill", 9002, "500")};
		List<List<String>> saved = asList(emptyList(), asList("付款金额500超过源单可付金额100。"));
		assertEquals(saved, run(new PayBillWriteValidator(SAVEVALIDATE), bills));
		assertEquals(saved, run(new PayBillWriteValidator(SUBMITVALIDATE), bills));
		// Under pay, 100 exceeds the 50 left after paidamount, while the er_dailyreimbursebill
		// bill gets no error although 500 exceeds its 100.
		assertEquals(asList(asList("付款金额100超过源单可付金额50。"), emptyList()), run(new PayBillWriteValidator(PAYVALIDATE), bills));
	}

	@Test
	void billsWithoutConfiguredSourceTypePassAndMissingSourceIsReported() {
		// A null source type and one missing from the config both pass; id 404 was never saved, so
		// its source is reported missing.
		assertEquals(asList(emptyList(), emptyList(), asList("源单404不存在，无法回写。")), run(new PayBillWriteValidator(SAVEVALIDATE),
				payBill(1, null, 0, "1"), payBill(2, "ap_unconfiguredbill", 9001, "1"), payBill(3, "cas_payapplybill", 404, "1")));
	}

	@Test
	void metricIsLoggedOnceForEachRunThatValidatedSomething() {
		List<String> lines = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { lines.add(record.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		// The same logger name CasMetricsHelper uses, so the handler receives its lines.
		Logger logger = Logger.getLogger(CasMetricsHelper.class.getName());
		logger.addHandler(handler);
		// This run holds only a bill without source type and must log nothing, since one line in
		// total is expected.
		run(new PayBillWriteValidator(SAVEVALIDATE), payBill(1, null, 0, "1"));
		run(new PayBillWriteValidator(PAYVALIDATE), payBill(1, "cas_payapplybill", 9001, "1"), payBill(2, "er_dailyreimbursebill", 9002, "1"));
		logger.removeHandler(handler);
		assertEquals(1, lines.size());
		// The pay run's line counts both bills, the skipped er_dailyreimbursebill one included.
		assertTrue(lines.get(0).contains("operation=writeBackValidate_pay") && lines.get(0).contains("dataCount=2 dataIds=[1, 2]"));
	}

	@Test
	void preparePropertysHoldsSchemaHeaderAndEntryFields() {
		// Expects header fields and the entry field e_actamt together in one set.
		assertTrue(new PayBillWriteValidator(SAVEVALIDATE).preparePropertys().containsAll(asList("sourcebillid", "actpayamt", "e_actamt")));
	}
}
