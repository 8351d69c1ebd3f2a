/* Stand-in for the services client's log (MRGSLog): only the members this project calls. */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
	public static void v(String text) {
		Log.v("MRGSLog", text);
	}

	public static void vp(String text) {
		Log.v("MRGSLog", text);
	}
}
