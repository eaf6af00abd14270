/*
 * Logs one metric at INFO through java.util.logging using its toString; nothing is kept.
 */
package kd.fi.cas.helper.monitor;

import java.util.logging.Logger;

public class CasMetricsHelper {
	private static final Logger LOGGER = Logger.getLogger(CasMetricsHelper.class.getName());

	public static void collect(CasMonitorMetrics metrics) {
		LOGGER.info("cas metric: " + metrics);
	}
}
