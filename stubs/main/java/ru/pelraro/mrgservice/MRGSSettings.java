/* Stand-in for the services client's settings file reader (MRGSSettings): only the members this project calls. */
package ru.pelraro.mrgservice;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads assets/MRGService.properties, a plain key=value file.
 */
public class MRGSSettings {
	private final Properties _values = new Properties();

	public boolean readSettingFile(Context context) {
		try {
			InputStream in = context.getAssets().open("MRGService.properties");
			try {
				_values.load(in);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			MRGSLog.v("Settings file not read: " + e.getMessage());
			return false;
		}
	}

	public String getPushNotification() {
		return getValue("pushNotifications");
	}

	String getValue(String key) {
		return _values.getProperty(key);
	}
}
