/*
 * A fluent value holder for one monitoring record: builder() makes an empty instance, each setter
 * stores its value and returns the same object, and build() returns it unchanged, with no copy or
 * check. toString renders every field as name=value, which CasMetricsHelper logs; unset fields
 * print as null or 0.
 */
package kd.fi.cas.helper.monitor;

import java.util.Date;
import java.util.List;

public class CasMonitorMetrics {
	private String formId;
	private String operation;
	private Date bizDate;
	private long costTime;
	private int dataCount;
	private List<String> dataIds;
	private String number;

	public static CasMonitorMetrics builder() {
		return new CasMonitorMetrics();
	}

	public CasMonitorMetrics formId(String formId) {
		this.formId = formId;
		return this;
	}

	public CasMonitorMetrics operation(String operation) {
		this.operation = operation;
		return this;
	}

	public CasMonitorMetrics bizDate(Date bizDate) {
		this.bizDate = bizDate;
		return this;
	}

	public CasMonitorMetrics costTime(long costTime) {
		this.costTime = costTime;
		return this;
	}

	public CasMonitorMetrics dataCount(int dataCount) {
		this.dataCount = dataCount;
		return this;
	}

	/**
	 * The list is kept by reference, so later changes to it show up in toString.
	 */
	public CasMonitorMetrics dataIds(List<String> dataIds) {
		this.dataIds = dataIds;
		return this;
	}

	public CasMonitorMetrics number(String number) {
		this.number = number;
		return this;
	}

	/**
	 * Returns this same object, so a setter called afterwards still changes the built record.
	 */
	public CasMonitorMetrics build() {
		return this;
	}

	@Override
	public String toString() {
		return "formId=" + formId + " operation=" + operation + " bizDate=" + bizDate + " costTime=" + costTime
				+ " dataCount=" + dataCount + " dataIds=" + dataIds + " number=" + number;
	}
}
