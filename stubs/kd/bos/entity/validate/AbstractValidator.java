/** Stand-in for the host platform's AbstractValidator: the host hands in bills and option, runs validate() and reads the errors. */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
	protected ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];
	private OperateOption option;
	private final Map<ExtendedDataEntity, List<String>> errors = new IdentityHashMap<>();

	public Set<String> preparePropertys() {
		return new LinkedHashSet<>();
	}

	public abstract void validate();

	public void setDataEntities(ExtendedDataEntity[] dataEntities) {
		this.dataEntities = dataEntities;
	}

	public OperateOption getOption() {
		return option;
	}

	public void setOption(OperateOption option) {
		this.option = option;
	}

	public void addErrorMessage(ExtendedDataEntity entity, String message) {
		errors.computeIfAbsent(entity, k -> new ArrayList<>()).add(message);
	}

	public List<String> getErrors(ExtendedDataEntity entity) {
		return errors.getOrDefault(entity, Collections.emptyList());
	}
}
