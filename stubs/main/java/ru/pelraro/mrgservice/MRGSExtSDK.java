/* Stand-in for the services client's base of the extra SDKs it drives (MRGSExtSDK): only the members this project calls. */
package ru.pelraro.mrgservice;

import android.content.Context;

public abstract class MRGSExtSDK {
	// Set by MRGService from the SDK's section of the settings file.
	boolean _enable = false;

	void init(Context context) {
	}

	boolean isEnable() {
		return _enable;
	}

	abstract void setParam(String key, String val);

	abstract String getSdkName();
}
