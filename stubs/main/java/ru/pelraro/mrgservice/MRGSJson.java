/* Stand-in for the services client's JSON reader (MRGSJson): only the members this project calls. */
package ru.pelraro.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MRGSJson {
	/**
	 * The top-level fields of a JSON object; an empty map when the text is not one.
	 */
	public static MRGSMap mapWithString(String json) {
		MRGSMap map = new MRGSMap();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.get(key));
			}
		} catch (JSONException e) {
			MRGSLog.v("Not a JSON object: " + json);
		}
		return map;
	}
}
