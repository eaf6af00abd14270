/*
 * Checks that a payment application's amounts reconcile. Application entries are summed per split
 * id into one map, and pay-info rows are summed per apply id into another, leaving out cancelled
 * rows. The group counts are compared first, then the totals against payeeamount, then positivity
 * unless the pay organisation enables isdeficit, and finally a match for each key. One bill can
 * collect several errors.
 */
package kd.fi.cas.validator.payapply;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.fi.cas.enums.PayStatusEnum;
import kd.fi.cas.helper.SystemParameterHelper;

/**
 * 付款申请单校验金额是否大于0
 */
public class PayApplyAmountValidator extends AbstractValidator {

	@Override
	public Set<String> preparePropertys() {
		// Declares the header and entry fields that validate reads, so they are loaded.
		Set<String> selectors = super.preparePropertys();
		selectors.add("e_payeeamount");//收款金额
		selectors.add("payeeamount");//收款总额
		selectors.add("e_splitid");//拆分id
		selectors.add("entry_applyid");//申请id
		selectors.add("entry_paystatus");//付款状态
		selectors.add("entry_payeeamount");//付款明细收款金额
		selectors.add("payorg");//付款组织
		selectors.add("refundandrepay");//申请转退款
		selectors.add("entry_backbill");//是否退票冲销
		selectors.add("entry_refund");//申请退款
		return selectors;
	}

	@Override
	public void validate() {
		for (ExtendedDataEntity dataEntity : dataEntities) {
			DynamicObject dynamicObject = dataEntity.getDataEntity();
			BigDecimal payeeamount = dynamicObject.getBigDecimal("payeeamount");//收款总额
			DynamicObjectCollection payEntry = dynamicObject.getDynamicObjectCollection("cas_payapplyentry");
			DynamicObjectCollection payInfo = dynamicObject.getDynamicObjectCollection("cas_payinfo");

			// Example: entries (A, 100), (A, 50), (B, 30) give {A: 150, B: 30}.
			Map<String, BigDecimal> payEntryMap = payEntry.stream()
						.collect(Collectors.groupingBy(o -> o.getString("e_splitid"),
						Collectors.mapping(o -> o.getBigDecimal("e_payeeamount"),
						Collectors.reducing(BigDecimal.ZERO, BigDecimal::add))));

			// With refund-and-repay set, pay-info rows flagged as back bill or refund are also
			// excluded from the sums.
			boolean refundAndRepay = dynamicObject.getBoolean("refundandrepay");
			Map<String, BigDecimal> payInfoMap = payInfo.stream().filter(item -> {
				if (refundAndRepay) {
					return !PayStatusEnum.CLANCEL.getValue().equals(item.getString("entry_paystatus")) && !item.getBoolean("entry_backbill") && !item.getBoolean("entry_refund");
				}
				return !PayStatusEnum.CLANCEL.getValue().equals(item.getString("entry_paystatus"));
			}).collect(Collectors.groupingBy(o -> o.getString("entry_applyid"),
						Collectors.mapping(o -> o.getBigDecimal("entry_payeeamount"),
						Collectors.reducing(BigDecimal.ZERO, BigDecimal::add))));
			// Differing group counts, such as two splits against one apply id, add one error and
			// skip every further check for this bill.
			if (payEntryMap.size() != payInfoMap.size()) {
				addErrorMessage(dataEntity, String.format(ResManager.loadKDString("%s付款明细收款金额合计必须等于收款总额", "PayApplyEntryEdit_14", "fi-cas-formplugin"), ""));
				continue;
			}
			BigDecimal e_payeeamount = payEntryMap.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			// compareTo ignores scale, so 100.00 equals 100.
			if (payeeamount.compareTo(e_payeeamount) != 0) {
				addErrorMessage(dataEntity, String.format(ResManager.loadKDString("%s申请明细收款金额合计应等于收款总额。", "PayApplyEntryEdit_13", "fi-cas-formplugin"), ""));
			}
			BigDecimal entry_payeeamount = payInfoMap.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			// Positivity and per-key checks run only when the pay-info total equals the header
			// total. This error can sit alongside the one from the check above.
			if(payeeamount.compareTo(entry_payeeamount) == 0) {
				//付款组织启用isdeficit参数时不校验大于0
				boolean isDeficit = false;
				DynamicObject payOrg = dynamicObject.getDynamicObject("payorg");
				if (payOrg != null) {
					isDeficit = SystemParameterHelper.getParameterBoolean(payOrg.getLong("id"), "isdeficit");
				}
				// Any pay-info group summing to zero or less fails, for example {A: 150, B: 0}.
				if (!isDeficit && payInfoMap.values().stream().anyMatch(o -> BigDecimal.ZERO.compareTo(o) >= 0)) {
					addErrorMessage(dataEntity, ResManager.loadKDString("申请明细收款金额必须大于0。", "PayApplySplitPlugin_0", "fi-cas-formplugin"));
				}
				// A split with no matching apply id is compared against zero. The loop breaks at
				// the first mismatch, so this message is added at most once.
				for (Map.Entry<String, BigDecimal> entry : payEntryMap.entrySet()) {
					e_payeeamount = entry.getValue();
					entry_payeeamount = BigDecimal.ZERO;
					if (payInfoMap.containsKey(entry.getKey())) {
						entry_payeeamount = payInfoMap.get(entry.getKey());
					}
					if (e_payeeamount.compareTo(entry_payeeamount) != 0) {
						addErrorMessage(dataEntity, String.format(ResManager.loadKDString("%s付款明细收款金额合计必须等于收款总额", "PayApplyEntryEdit_14", "fi-cas-formplugin"), ""));
						break;
					}
				}
			} else {
				addErrorMessage(dataEntity, String.format(ResManager.loadKDString("%s付款明细收款金额合计必须等于收款总额", "PayApplyEntryEdit_14", "fi-cas-formplugin"), ""));
			}
		}
	}
}
