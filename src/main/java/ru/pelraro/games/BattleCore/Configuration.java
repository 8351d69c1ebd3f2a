package ru.pelraro.games.BattleCore;

import java.util.HashMap;

/**
 * The game's settings, set by the game's activity in initConfiguration.
 */
public class Configuration {

	public static String MRGS_APP_ID;
	public static String MRGS_SECRET;
	public static String FB_CLIENT_TOKEN;
	public static String PREFS_NAME;
	public static boolean MRGS_PUSH_ENABLED;
	/**
	 * The China version creates no social connectors.
	 */
	public static boolean VERSION_FOR_CHINA = false;

	private static HashMap<String, Double> skuToPrice = new HashMap<String, Double>();

	public static boolean isVersionForChina() {
		return VERSION_FOR_CHINA;
	}

	public static HashMap<String, Double> getSkuToPrice() {
		return skuToPrice;
	}

	public static void setSkuToPrice(HashMap<String, Double> skuToPrice) {
		Configuration.skuToPrice = skuToPrice;
	}
}
