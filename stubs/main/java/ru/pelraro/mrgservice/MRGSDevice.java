/* Stand-in for the services client's device facts (MRGSDevice): only the members this project calls, read from the device. */
package ru.pelraro.mrgservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class MRGSDevice {
	static MRGSDevice _instance = null;

	private final Context _context;

	private MRGSDevice(Context context) {
		_context = context.getApplicationContext();
	}

	public static MRGSDevice instance(Context context) {
		if (_instance == null) {
			_instance = new MRGSDevice(context);
		}
		return _instance;
	}

	/**
	 * The device made by MRGService.service or instance(Context); null before.
	 */
	public static MRGSDevice instance() {
		return _instance;
	}

	/**
	 * Total memory in megabytes.
	 */
	public String getHwMemoryMax() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return String.valueOf(info.totalMem / 1048576);
	}

	/**
	 * An id made on first use and kept in the shared preferences.
	 */
	public String getOpenUDID() {
		SharedPreferences prefs = _context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String id = prefs.getString("openudid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("openudid", id).commit();
		}
		return id;
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * A debuggable build counts as a test device.
	 */
	public boolean getTestDevice() {
		return (_context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
