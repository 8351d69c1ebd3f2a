/* Stand-in for the services client's application facts (MRGSApplication): only the members this project calls. */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSApplication {
	static MRGSApplication _instance = null;

	// Set by MRGService.service.
	String _appId = null;

	public static MRGSApplication instance() {
		if (_instance == null) {
			_instance = new MRGSApplication();
		}
		return _instance;
	}

	public String getAppId() {
		return _appId;
	}

	/**
	 * The app's label.
	 */
	public String getApplicationBundleDisplayName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
