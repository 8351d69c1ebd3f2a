/* Stand-in for the services client's map (MRGSMap): only the members this project calls. */
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
	public MRGSMap() {
	}

	public MRGSMap(Object key, Object value) {
		put(key, value);
	}

	public void addObject(Object key, Object value) {
		put(key, value);
	}

	public Object valueForKey(Object key) {
		return get(key);
	}
}
