/*
 * Builds sample bills in memory, saves their source bills into DataStore, and runs
 * PayApplyAmountValidator once and PayBillWriteValidator under save and pay, printing each bill's
 * errors. run is the shared driver: it wraps the bills, hands them with a fresh option to the
 * validator, calls validate and reads errors back per wrapper in input order. The builders below
 * are also imported by the test classes.
 */
package host;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.SystemParamService;
import kd.fi.cas.business.writeback.consts.WriteBackOperateEnum;
import kd.fi.cas.enums.PayStatusEnum;
import kd.fi.cas.validator.PayBillWriteValidator;
import kd.fi.cas.validator.payapply.PayApplyAmountValidator;

public class HostExample {
	public static void main(String[] args) {
		// Org 1 is the payorg of both applications below; the value sits in a static map, so it
		// stays set for the rest of the JVM.
		SystemParamService.set(1L, "isdeficit", false);
		DynamicObject balanced = apply(101L, 1L, "300", "A", "200", "B", "100");
		// An extra cancelled cas_payinfo row for split A; PayApplyAmountValidatorTest expects such
		// rows to be left out, so bill 101 should still balance at 300.
		addRow(balanced, "cas_payinfo", "entry_applyid", "A", "entry_payeeamount", "50", "entry_paystatus", PayStatusEnum.CLANCEL.getValue());
		// Must be set before saving: a save-time check reads it from the stored source, giving 300
		// - 100 = 200 still payable on bill 101.
		balanced.set("lockedamount", "100");
		DataStore.save("cas_payapplybill", balanced);
		DataStore.save("er_dailyreimbursebill", obj("id", 201L, "approveamount", "500"));
		report(new PayApplyAmountValidator(), balanced, apply(102L, 1L, "300", "A", "250"));
		// Going by PayBillWriteValidatorTest, a save check should pass bill 1 (150 of 200), fail
		// bill 2 (250) and bill 4 (600 over 500), report bill 3's unsaved source 999 and pass bill
		// 5, which has no source type.
		DynamicObject[] payBills = {payBill(1, "cas_payapplybill", 101, "150"), payBill(2, "cas_payapplybill", 101, "250"),
				payBill(3, "cas_payapplybill", 999, "10"), payBill(4, "er_dailyreimbursebill", 201, "600"), payBill(5, null, 0, "80")};
		report(new PayBillWriteValidator(WriteBackOperateEnum.SAVEVALIDATE), payBills);
		report(new PayBillWriteValidator(WriteBackOperateEnum.PAYVALIDATE), payBills);
	}

	public static List<List<String>> run(AbstractValidator validator, DynamicObject... bills) {
		// Each bill is wrapped exactly once, and the same wrappers are later used to read errors,
		// which AbstractValidator keys by object identity.
		ExtendedDataEntity[] entities = Arrays.stream(bills).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
		validator.setDataEntities(entities);
		validator.setOption(new OperateOption());
		validator.validate();
		// The result's index i belongs to bills[i]; a bill with no errors gets an empty list.
		return Arrays.stream(entities).map(validator::getErrors).collect(Collectors.toList());
	}

	private static void report(AbstractValidator validator, DynamicObject... bills) {
		System.out.println(validator.getClass().getSimpleName() + " loads " + validator.preparePropertys());
		List<List<String>> errors = run(validator, bills);
		for (int i = 0; i < bills.length; i++) {
			System.out.println("  bill " + bills[i].getLong("id") + ": " + (errors.get(i).isEmpty() ? "passed" : errors.get(i)));
		}
	}

	/**
	 * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException, and
	 * a non-String name throws ClassCastException.
	 */
	public static DynamicObject obj(Object... fieldsAndValues) {
		DynamicObject object = new DynamicObject();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			object.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return object;
	}

	/**
	 * The entry collection is created on first use, so rows can be added to a fresh object.
	 */
	public static void addRow(DynamicObject bill, String entry, Object... fieldsAndValues) {
		bill.getDynamicObjectCollection(entry).add(obj(fieldsAndValues));
	}

	public static DynamicObject payBill(long id, String sourceType, long sourceId, String amount) {
		return obj("id", id, "sourcebilltype", sourceType, "sourcebillid", sourceId, "actpayamt", amount);
	}

	/**
	 * Each split adds one cas_payapplyentry row and one cas_payinfo row with the same id and
	 * amount, so both entries sum alike; only the header total can differ from them.
	 */
	public static DynamicObject apply(long id, long orgId, String total, String... splitsAndAmounts) {
		DynamicObject bill = obj("id", id, "payorg", obj("id", orgId), "payeeamount", total);
		for (int i = 0; i < splitsAndAmounts.length; i += 2) {
			addRow(bill, "cas_payapplyentry", "e_splitid", splitsAndAmounts[i], "e_payeeamount", splitsAndAmounts[i + 1]);
			addRow(bill, "cas_payinfo", "entry_applyid", splitsAndAmounts[i], "entry_payeeamount", splitsAndAmounts[i + 1]);
		}
		return bill;
	}
}
