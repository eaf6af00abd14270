/*
 * Checks a batch of pay bills against source bills of one type. The payable field for each source
 * type comes from writeback-config.properties, read once at class load; all referenced sources are
 * loaded in one call. A pay bill fails when its source is missing or its actpayamt exceeds that
 * field minus the consumer's written-back amount, and the returned map holds only failing pay bill
 * ids with their message.
 */
package kd.fi.cas.business.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.DataStore;
import kd.fi.cas.business.writeback.WriteBackTaskConsumer;
import kd.fi.cas.business.writeback.consts.WriteBackOperateEnum;

public class WriteBackServiceImpl {
	private static final WriteBackServiceImpl INSTANCE = new WriteBackServiceImpl();
	private static final Properties CONFIG = new Properties();

	static {
		// A missing resource gives a null stream, so Properties.load throws NullPointerException
		// and class initialisation fails.
		try (InputStream in = WriteBackServiceImpl.class.getResourceAsStream("/writeback-config.properties")) {
			CONFIG.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static WriteBackServiceImpl getInstance() {
		return INSTANCE;
	}

	public Map<Long, String> batchValidateByConfig(DynamicObject[] payBills, WriteBackOperateEnum op, String sourceBillType,
			WriteBackTaskConsumer consumer, OperateOption option) {
		Map<Long, String> result = new HashMap<>();
		// sourceBillType must not be null, since Properties rejects a null key with
		// NullPointerException.
		String payableField = CONFIG.getProperty(sourceBillType);
		if (payableField == null) {
			// An unconfigured source type yields an empty map, so every pay bill in the batch
			// passes.
			return result;
		}
		// The ids go through a set, so bills sharing a source cause one lookup; ids not in the
		// store are absent from the map.
		Map<Long, DynamicObject> sources = DataStore.load(sourceBillType,
				Arrays.stream(payBills).map(p -> p.getLong("sourcebillid")).collect(Collectors.toSet()));
		for (DynamicObject payBill : payBills) {
			DynamicObject source = sources.get(payBill.getLong("sourcebillid"));
			if (source == null) {
				result.put(payBill.getLong("id"), String.format(ResManager.loadKDString("源单%s不存在，无法回写。",
						"WriteBackServiceImpl_0", "fi-cas-business"), payBill.getLong("sourcebillid")));
				continue;
			}
			// Example: payeeamount 300 minus lockedamount 100 gives 200; each pay bill is compared
			// with this alone, not with the sum of other pay bills on the same source.
			BigDecimal payable = source.getBigDecimal(payableField).subtract(consumer.getWrittenBackAmount(source));
			BigDecimal amount = payBill.getBigDecimal("actpayamt");
			// Only a strictly larger amount fails: 200 against 200 passes, 201 fails; compareTo
			// ignores scale, so 200.00 equals 200.
			if (amount.compareTo(payable) > 0) {
				result.put(payBill.getLong("id"), String.format(ResManager.loadKDString("付款金额%s超过源单可付金额%s。",
						"WriteBackServiceImpl_1", "fi-cas-business"), amount, payable));
			}
		}
		return result;
	}
}
