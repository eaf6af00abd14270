/*
 * Validates payment bills against their source documents before write-back. Bills are filtered and
 * then grouped by source bill type. Each group is passed to
 * WriteBackServiceImpl.batchValidateByConfig with a consumer chosen by the operation, and every
 * returned message is attached to its bill as an error. A monitoring metric with the elapsed time
 * is recorded afterwards. The operation given to the constructor decides which bills are skipped
 * and which consumer is used.
 */
package kd.fi.cas.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.fi.cas.business.service.WriteBackServiceImpl;
import kd.fi.cas.business.writeback.PaymentDisposeConsumer;
import kd.fi.cas.business.writeback.PaymentSaveOrSubmitWriteBackConsumer;
import kd.fi.cas.business.writeback.WriteBackTaskConsumer;
import kd.fi.cas.business.writeback.WriteBackValidateHelper;
import kd.fi.cas.business.writeback.consts.WriteBackOperateEnum;
import kd.fi.cas.helper.EntityPropertyHelper;
import kd.fi.cas.helper.monitor.CasMetricsHelper;
import kd.fi.cas.helper.monitor.CasMonitorMetrics;
import kd.fi.cas.util.EmptyUtil;

public class PayBillWriteValidator extends AbstractValidator {
    /**
     * Fixed for the validator's lifetime; validate() dereferences it, so it must not be null.
     */
    private WriteBackOperateEnum op = null;
    public PayBillWriteValidator(WriteBackOperateEnum op) {
        this.op = op;
    }


    @Override
    public void validate() {

        // Start time for the metric's costTime.
        long startTime = System.currentTimeMillis();
        List<ExtendedDataEntity> needValidateBills = new ArrayList<>(this.dataEntities.length);
        for (ExtendedDataEntity dataEntity : this.dataEntities) {
            DynamicObject info = dataEntity.getDataEntity();
            String billType = info.getString("sourcebilltype");
            // For PAYVALIDATE, bills whose source type is in the helper's ER validation set are
            // skipped entirely here.
            if ((WriteBackOperateEnum.PAYVALIDATE.getValue().equals(op.getValue()) && WriteBackValidateHelper.getErValidateBills().contains(billType))) {
                continue;
            }
            // Bills with no source bill type never reach write-back validation.
            if(EmptyUtil.isNoEmpty(billType)){
                needValidateBills.add(dataEntity);
            }

        }
        // When nothing qualifies, neither the service call nor the metric happens.
        if(!needValidateBills.isEmpty()){

            WriteBackServiceImpl writeBackService = WriteBackServiceImpl.getInstance();
            OperateOption option = getOption();
            // Grouping keys are never empty, since empty types were filtered out above.
            Map<String, List<ExtendedDataEntity>> payBillMap = needValidateBills.stream().collect(Collectors.groupingBy(p -> p.getDataEntity().getString("sourcebilltype")));
            for (Map.Entry<String, List<ExtendedDataEntity>> payBillEntry : payBillMap.entrySet()) {
                String sourceBillType = payBillEntry.getKey();
                List<ExtendedDataEntity> payBillExs = payBillEntry.getValue();
                WriteBackTaskConsumer consumer;
                // SAVEVALIDATE and SUBMITVALIDATE use the save/submit consumer; every other
                // operation uses the dispose consumer. A fresh consumer is built per source-type
                // group.
                if(!WriteBackOperateEnum.SAVEVALIDATE.getValue().equals(op.getValue()) && !WriteBackOperateEnum.SUBMITVALIDATE.getValue().equals(op.getValue())){
                    consumer = new PaymentDisposeConsumer();
                }else{
                    consumer = new PaymentSaveOrSubmitWriteBackConsumer();
                }
                DynamicObject[] payBills = payBillExs.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
                // The result maps bill id to error text; null or empty means the group passed.
                Map<Long, String> resultMap = writeBackService.batchValidateByConfig(payBills, op, sourceBillType, consumer, option);
                if(resultMap != null && !resultMap.isEmpty()){
                    // Collectors.toMap throws IllegalStateException if two bills in one group
                    // share an id.
                    Map<Long, ExtendedDataEntity> exMap = payBillExs.stream().collect(
                            Collectors.toMap(p -> p.getDataEntity().getLong("id"), p -> p));
                    for (Map.Entry<Long, String> result : resultMap.entrySet()) {
                        ExtendedDataEntity extendedDataEntity = exMap.get(result.getKey());
                        // Ids returned that are not in this group are ignored.
                        if (extendedDataEntity != null) {
                            addErrorMessage(extendedDataEntity, result.getValue());
                        }
                    }
                }
            }

            // Counts and ids cover every incoming bill, including skipped ones. For example, 5
            // bills with 2 skipped still report dataCount 5.
            List<String> billIds = Arrays.stream(dataEntities).map(e -> String.valueOf(e.getDataEntity().getLong("id"))).collect(Collectors.toList());
            CasMetricsHelper.collect(CasMonitorMetrics.builder()
                    .formId("cas_paybill")
                    .operation("writeBackValidate_" + op.getValue())
                    .bizDate(new Date())
                    .costTime(System.currentTimeMillis() - startTime)
                    .dataCount(dataEntities.length)
                    .dataIds(billIds)
                    .number("writeBackValidate")
                    .build());
        }




    }

    /**
     * Adds cas_paybill header fields and the fields of its "entry" collection, so validate and the
     * service see loaded values.
     */
    @Override
    public Set<String> preparePropertys() {
        Set<String> preparePropertys = super.preparePropertys();
        preparePropertys.addAll(EntityPropertyHelper.getPropertys("cas_paybill"));
        preparePropertys.addAll(EntityPropertyHelper.getEntryPropertys("cas_paybill","entry"));
        return preparePropertys;
    }
}
