/*
 * Runs PayApplyAmountValidator on applications built by HostExample.apply and compares each bill's
 * messages in order. TOTAL is expected when the split rows differ from the header total, and
 * DETAIL when the cas_payinfo rows do. The cases cover cancelled and refund rows, the isdeficit
 * parameter, and inputs that must give one message only.
 */
package kd.fi.cas.validator.payapply;

import static host.HostExample.addRow;
import static host.HostExample.apply;
import static host.HostExample.run;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.SystemParamService;
import kd.fi.cas.enums.PayStatusEnum;

class PayApplyAmountValidatorTest {
	private static final String TOTAL = "申请明细收款金额合计应等于收款总额。";
	private static final String DETAIL = "付款明细收款金额合计必须等于收款总额";

	@Test
	void balancedApplicationPassesAndDifferingHeaderTotalIsReported() {
		// Application 2 has rows summing to 300 against a header of 250, so both messages come,
		// TOTAL first.
		assertEquals(asList(emptyList(), asList(TOTAL, DETAIL)), run(new PayApplyAmountValidator(),
				apply(1, 1, "300", "A", "200", "B", "100"), apply(2, 1, "250", "A", "200", "B", "100")));
	}

	@Test
	void nonPositivePayInfoGroupFailsUnlessPayOrgAllowsDeficit() {
		// Org 2 allows it; org 1 has no value, which reads as false, so only application 1 reports
		// its split B of 0.
		SystemParamService.set(2L, "isdeficit", true);
		assertEquals(asList(asList("申请明细收款金额必须大于0。"), emptyList()), run(new PayApplyAmountValidator(),
				apply(1, 1, "100", "A", "100", "B", "0"), apply(2, 2, "100", "A", "100", "B", "0")));
	}

	@Test
	void cancelledRowsAndWithRefundAndRepayBackBillAndRefundRowsAreLeftOut() {
		DynamicObject[] bills = {apply(1, 1, "100", "A", "100"), apply(2, 1, "100", "A", "100"), apply(3, 1, "100", "A", "100")};
		// A cancelled extra row of 50 leaves the bill passing at 100.
		addRow(bills[0], "cas_payinfo", "entry_applyid", "A", "entry_payeeamount", "50", "entry_paystatus", PayStatusEnum.CLANCEL.getValue());
		for (int i = 1; i < 3; i++) {
			addRow(bills[i], "cas_payinfo", "entry_applyid", "A", "entry_payeeamount", "50", "entry_backbill", true);
			addRow(bills[i], "cas_payinfo", "entry_applyid", "A", "entry_payeeamount", "50", "entry_refund", true);
		}
		// Only bill 2 carries the header flag, so bill 3 keeps its back-bill and refund rows in
		// the cas_payinfo sum, which no longer equals 100.
		bills[1].set("refundandrepay", true);
		assertEquals(asList(emptyList(), emptyList(), asList(DETAIL)), run(new PayApplyAmountValidator(), bills));
	}

	@Test
	void differingGroupCountsOrSplitAmountsGiveOneErrorOnly() {
		DynamicObject moreSplits = apply(1, 1, "999", "A", "100");
		// Splits become A 100 and B -5 while cas_payinfo keeps only A, and the expected result is
		// DETAIL alone, neither TOTAL for 95 against 999 nor the positive-amount message.
		addRow(moreSplits, "cas_payapplyentry", "e_splitid", "B", "e_payeeamount", "-5");
		DynamicObject swapped = apply(2, 1, "150", "A", "100", "B", "50");
		swapped.getDynamicObjectCollection("cas_payinfo").get(0).set("entry_payeeamount", "50");
		swapped.getDynamicObjectCollection("cas_payinfo").get(1).set("entry_payeeamount", "100");
		// swapped totals 150 on both sides but splits A and B differ (100/50 against 50/100),
		// giving DETAIL alone.
		assertEquals(asList(asList(DETAIL), asList(DETAIL)), run(new PayApplyAmountValidator(), moreSplits, swapped));
	}
}
