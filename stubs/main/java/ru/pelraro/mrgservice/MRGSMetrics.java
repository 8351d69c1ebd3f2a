/* Stand-in for the services client's metrics (MRGSMetrics): only the members this project calls. */
package ru.pelraro.mrgservice;

public class MRGSMetrics {
	public static void addMetric(int metricId, int value, int level, int objectId) {
		MRGSMap params = new MRGSMap("metricId", metricId);
		params.addObject("value", value);
		params.addObject("level", level);
		params.addObject("objectId", objectId);
		MRGSTransferManager.send("metric", params);
	}
}
